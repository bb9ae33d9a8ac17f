/*
 * Handles a tap on a name in the restore list: the position indexes backupFiles and is stored in
 * selectedIndex, then restoreSelected copies that backup over the database.
 */
package com.alibaba.mc.cycle;

import android.content.DialogInterface;

//Restore Alert Dialog Listeners
class RestoreItemListener implements android.content.DialogInterface.OnClickListener
{
    final BackupManager owner;
    
    RestoreItemListener(BackupManager bm)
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
