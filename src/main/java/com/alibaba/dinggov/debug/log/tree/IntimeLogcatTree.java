/*
 * Tree subclass that only stores the Context passed to its constructor and overrides nothing.
 */
package com.alibaba.dinggov.debug.log.tree;

import android.content.Context;

import unnamed.Tree;

public class IntimeLogcatTree extends Tree {


    private Context context ;

    public IntimeLogcatTree(Context mContext){
        this.context = mContext ;
    }

}
