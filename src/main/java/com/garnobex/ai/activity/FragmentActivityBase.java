package com.garnobex.ai.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the AI box screens: a FragmentActivity.
 */
public class FragmentActivityBase extends FragmentActivity {
}
