// Stand-in for Gson under its minified name (b.c.e.f): hands on to the real com.google.gson.Gson.
package b.c.e;

import com.google.gson.Gson;

public class f {
    private final Gson gson = new Gson();

    public String a(Object src) {
        return gson.toJson(src);
    }
}
