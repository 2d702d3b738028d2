/*
 * Lazily creates and caches the two registration pages: position 0 yields a
 * RegisterMobileFragment, position 1 a RegisterMessageFragment, and any other position null.
 * destroy removes each cached fragment through the given FragmentManager and then sets the array
 * to null. After that, newInstance throws NullPointerException.
 */
package com.letv.component.userlogin.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class RegisterFragmentManager {
	private Fragment[] fragments = new Fragment[2];
	
	public Fragment newInstance(int position) {
		switch (position) {
		case 0:
			if (null == fragments[position]){
				fragments[position] = new RegisterMobileFragment();
			}
			return fragments[position];
		case 1:
			if (null == fragments[position]){
				fragments[position] = new RegisterMessageFragment();
			}
			return fragments[position];
		default:
			break;
		}
		return null;
	}

	public void destroy(FragmentManager mFragmentManager) {
		for (int i = 0; i < fragments.length; i++) {
			if(null != fragments[i]){
				// commitAllowingStateLoss lets the removal go through even after the host has
				// saved its state.
				mFragmentManager.beginTransaction().remove(fragments[i]).commitAllowingStateLoss();
				fragments[i] = null;
			}
		}
		fragments = null;
	}


}
