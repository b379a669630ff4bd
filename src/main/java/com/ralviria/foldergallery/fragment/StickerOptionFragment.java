package com.ralviria.foldergallery.fragment;

import androidx.fragment.app.Fragment;

/** Named only in instanceof checks; no screen of this kind is opened. */
public class StickerOptionFragment extends Fragment {
}
