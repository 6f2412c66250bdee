package com.pelritec.sdk.view;

import androidx.fragment.app.Fragment;

/**
 * The base of the screens that the SDK's own activities show.
 */
public class PelriTecBaseFragment extends Fragment {
}
