/*
 * Declares a BaseFragment subclass that adds no fields or methods.
 */
package com.app.bfb.marketing.fragment;

import com.app.bfb.base.BaseFragment;

public class CommunityTabFragment extends BaseFragment {
}
