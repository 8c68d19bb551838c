/*
 * Receives call-state changes. Its switch has only a default branch, so each state goes straight
 * to PhoneStateListener's handler.
 */
package com.dranevel.photoshop.main;

import android.telephony.PhoneStateListener;

public class SoundPhoneListener  extends PhoneStateListener {
	@Override
    public void onCallStateChanged(int state,String incomingNumber) {
		
            switch (state) { 
            default: 
            	break; 
            }
            super.onCallStateChanged(state, incomingNumber); 
	}
}
