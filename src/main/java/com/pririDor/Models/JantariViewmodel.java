/*
 * Not a Gson model. It holds two Android View references, both final and set only by the
 * constructor, and has no other state.
 */
package com.pririDor.Models;

import android.view.View;

/** One Jodi grid cell: the view holding its number and the view holding its amount field. */
public class JantariViewmodel {
    private final View viewtext;
    private final View viewetxt;

    public JantariViewmodel(View viewtext, View viewetxt) {
        this.viewtext = viewtext;
        this.viewetxt = viewetxt;
    }

    public View getViewtext() { return viewtext; }
    public View getViewetxt() { return viewetxt; }
}
