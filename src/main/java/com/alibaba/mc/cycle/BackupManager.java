/*
 * Copies the app's SQLite database file to a backup folder on external storage and back, and
 * reports every outcome with a toast. backup and showRestoreDialog each store the caller's context
 * and the database path in fields, then choose the default folder or the configured one depending
 * on whether the backup location setting equals "Auto". showRestoreDialog fills backupFiles with
 * the folder's entry names and shows them in a list dialog. Its listeners write selectedIndex and
 * call restoreSelected, which depends on the context, databaseFile and backupFiles set by
 * showRestoreDialog, so it works only after that method has run.
 */
package com.alibaba.mc.cycle;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.monthcalendar.Global;
import com.alibaba.monthcalendar.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;

public class BackupManager
{
    private Context context;
    private String databaseName = "calendar.db";
    /**
     * The calendar.db that CalendarDatabase opens, as the context handed to backup or
     * showRestoreDialog gives it.
     */
    private File databaseFile;
    /**
     * Default folder, a "MenstrualCycle" subfolder of the external storage root, used when the
     * location setting is "Auto". Like the fields below, it is built once when the manager is
     * constructed, not at each backup or restore.
     */
    private File backupDir = new File(Environment.getExternalStorageDirectory(), "MenstrualCycle");
    /**
     * Despite its name, this is also the backup destination whenever the location setting is not
     * "Auto". It is built from Global's location and directory settings.
     */
    private File restoreDir =
                new File(Global.getBackupLocation(), Global.getBackupDirectory());
    /**
     * externalDir and customDir are only checked for write access in backup and never receive
     * files. They are the parents tested for the "Auto" and custom cases.
     */
    private File externalDir = Environment.getExternalStorageDirectory();
    private File customDir = new File(Global.getBackupLocation());
    
    /**
     * Names shown in the restore dialog, in reverse of the order listFiles returned them.
     * selectedIndex indexes into this array.
     */
    String[] backupFiles;
    int selectedIndex;
    
    /**
     * Copies the full content in one transferTo call, from position 0 over the source's size.
     * Opening a FileOutputStream creates or truncates the destination. Both channels are closed in
     * the finally block even when opening or copying throws, and the IOException reaches the
     * caller, which shows the error toast.
     */
    private void copyFile(File fs, File fd) throws IOException
    {
        FileChannel inChannel = null, outChannel = null;
        
        try
        {
            inChannel = new FileInputStream(fs).getChannel();
            outChannel = new FileOutputStream(fd).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        finally
        {
            if (inChannel != null)
            {
                inChannel.close();
            }
            if (outChannel != null)
            {
                outChannel.close();
            }
        }
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so read-only or absent storage is treated as
     * unavailable.
     */
    private boolean isSdCardMounted()
    {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Overwrites the live database file with the chosen backup. It uses the same "Auto" rule as
     * showRestoreDialog to pick the folder, so the selected name resolves against the folder that
     * was listed.
     */
    final void restoreSelected()
    {
        File dst = databaseFile;
        File dir = Global.getBackupLocation().equals("Auto") ? backupDir : restoreDir;
        File src = new File(dir, backupFiles[selectedIndex]);
        if (!src.exists())
        {
            Log.d("Restore", "File does not exist");
            Toast.makeText(context, 
                context.getString(R.string.restore_error_cannot_find_file) + " (" + src.getAbsolutePath() + ")", 
                Toast.LENGTH_LONG).show();
        }
        else
        try
        {
            // createNewFile returns false when the file already exists, and the result is ignored
            // because copyFile overwrites it either way.
            dst.createNewFile();
            copyFile(src, dst);
            Toast.makeText(context, 
                context.getString(R.string.restore_success) + " '" + backupFiles[selectedIndex] + "'", 
                Toast.LENGTH_LONG).show();
            // Runs only after the copy succeeded; a failed copy skips it through the catch below.
            Global.initSettings();
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            Toast.makeText(context, R.string.restore_error, Toast.LENGTH_LONG).show();
        }
    }
        
    /**
     * Returns true only when the copy finished without an IOException. A missing mount, an
     * unwritable parent folder, or a copy error each show a toast and return false.
     */
    public boolean backup(Context context)
    {
        boolean ret = false;

        this.context = context;
        databaseFile = context.getDatabasePath(databaseName);

        if (!isSdCardMounted())
        {
            Toast.makeText(this.context, R.string.error_cannot_access_sd_card, Toast.LENGTH_LONG).show();
        }
        else
        {
            File src = databaseFile;
            File dstDir = Global.getBackupLocation().equals("Auto") ? backupDir : restoreDir;
            File testDir = Global.getBackupLocation().equals("Auto") ? externalDir : customDir;
            
            // The write test is on the parent (the storage root or the custom location), not on
            // dstDir, which may not exist yet.
            if (!testDir.canWrite())
            {
                // external SD card is gone
                Toast.makeText(this.context, 
                    this.context.getString(R.string.error_cannot_access_sd_card) + " (" + testDir.getAbsolutePath() + ")", 
                    Toast.LENGTH_LONG).show();
            }
            else
            {
                // The mkdirs result is ignored. If the folder can't be created, the copy below
                // throws and the backup_error toast is shown.
                if (!dstDir.exists())
                {
                     dstDir.mkdirs();
                }
                
                // The file name is the current date as yyyy-MM-dd plus ".mc.bk", so a second
                // backup on the same day truncates and replaces the first.
                String postfix = 
                    DateFormat.format("yyyy-MM-dd", Calendar.getInstance().getTime()).toString();
                File dst = new File(dstDir, postfix + ".mc.bk");

                try
                {
                    dst.createNewFile();
                    copyFile(src, dst);
                    Toast.makeText(this.context, 
                        this.context.getString(R.string.backup_success) + " '" + dst.getAbsolutePath() + "'", 
                        Toast.LENGTH_LONG).show();
                    ret = true;
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                    Toast.makeText(this.context, R.string.backup_error, Toast.LENGTH_LONG).show();
                }
            }        
        }
        
        return ret;
    }
    
    public void showRestoreDialog(Context context)
    {
        this.context = context;
        databaseFile = context.getDatabasePath(databaseName);
        
        if (!isSdCardMounted())
        {
            Toast.makeText(this.context, R.string.error_cannot_access_sd_card, Toast.LENGTH_LONG).show();
        }
        else
        {
            File dir = Global.getBackupLocation().equals("Auto") ? backupDir : restoreDir;

            // An existing but unreadable folder is treated as lost storage. A folder that doesn't
            // exist gets the "no file" message in the next branch instead.
            if (dir.exists() && !dir.canRead())
            {
                // external SD card is gone
                Toast.makeText(this.context, 
                    this.context.getString(R.string.error_cannot_access_sd_card) + " (" + dir.getAbsolutePath() + ")", 
                    Toast.LENGTH_LONG).show();
            }
            else
            if (!dir.exists())
            {
                Toast.makeText(this.context, 
                    this.context.getString(R.string.restore_error_no_file) + " (" + dir.getAbsolutePath() + ")", 
                    Toast.LENGTH_LONG).show();
            }
            else
            {
                // Every entry in the folder is listed, not only ".mc.bk" files.
                File[] files = dir.listFiles();
    
                backupFiles = new String[files.length];
    
                if (files.length > 0)
                {
                    // Reverses the array: entry i goes to position length-i-1. For example, with
                    // three entries [a, b, c], this gives backupFiles [c, b, a].
                    for (int i = files.length - 1; i >= 0; i--)
                    {
                        backupFiles[files.length - i - 1] = files[i].getName();
                    }
    
                    // Reset to -1 before the dialog opens; each item listener sets the real index
                    // before calling restoreSelected.
                    selectedIndex = -1;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle(this.context.getString(R.string.restore_dialog_title));
                    builder.setInverseBackgroundForced(true);
                    // Tapping a name restores immediately; there is no confirmation step.
                    builder.setItems(backupFiles, new RestoreItemListener(this));
    
                    builder.setAdapter(null, new RestoreAdapterListener(this));
    
                    // The positive button is labelled as cancel and only dismisses the dialog.
                    builder.setPositiveButton(this.context.getString(R.string.button_title_cancel), 
                        new RestoreCancelListener(this));
    
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else
                {
                    Toast.makeText(this.context, 
                        this.context.getString(R.string.restore_error_no_file) + " (" + dir.getAbsolutePath() + ")", 
                        Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
