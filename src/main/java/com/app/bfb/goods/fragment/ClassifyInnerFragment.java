/*
 * Declares a BaseFragment subclass that adds no fields or methods.
 */
package com.app.bfb.goods.fragment;

import com.app.bfb.base.BaseFragment;

public class ClassifyInnerFragment extends BaseFragment {
}
