/*
 * Dialog click handler that writes the clicked position to its BackupManager's selectedIndex
 * first, because restoreSelected reads that index.
 */
package com.alibaba.mc.cycle;

import android.content.DialogInterface;

//Restore Alert Dialog Listeners
class RestoreAdapterListener implements android.content.DialogInterface.OnClickListener
{
    final BackupManager owner;
    
    RestoreAdapterListener(BackupManager bm)
    {
        owner = bm;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.selectedIndex = which;
        owner.restoreSelected();
    }
}
