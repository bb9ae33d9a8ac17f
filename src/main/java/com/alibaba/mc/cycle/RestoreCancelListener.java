/*
 * Dialog button handler that closes the restore dialog without restoring anything and leaves
 * selectedIndex as it was.
 */
package com.alibaba.mc.cycle;

import android.content.DialogInterface;

//Restore Alert Dialog Listeners
class RestoreCancelListener implements android.content.DialogInterface.OnClickListener
{
    final BackupManager owner;
    
    RestoreCancelListener(BackupManager bm)
    {
        owner = bm;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
