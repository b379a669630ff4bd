// Stand-in for the maker's ad library (com.bsoft.core); not the real library.
package com.bsoft.core.listener;

public interface FullAdListener {
    void onAdOpened();

    void onAdClosed();

    void onAdFailed(int errorCode);
}
