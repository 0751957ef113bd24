/*
 * Stores each key as a file in `directory`. The file named from the key is the inactive copy, and
 * the same name with ".tmp" is the active one. activate renames key to key.tmp, and deactivate
 * renames it back. read returns the text of the .tmp file in the default charset, and discard
 * deletes that file. If the rename back fails, or when moveStoreFilesToUpload runs, files go into
 * upload_N.txt slots picked by nextUploadFile, which keeps at most 20 slots.
 */
package app.storage;

import android.support.v4.media.TextConcat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import fileio.FileUtils;

public final class FileBackupStore implements BackupStore {
	/** 1 when created with a directory and name, 0 otherwise. */
	public final int kind;
	public String directory=null;
	public String name=null;
	
	@Override public String toString() {
		switch (kind) {
			case 1:
				return TextConcat.ބ(new StringBuilder().append(directory).append("("), name, ")");
			default:
				return super.toString();
		}
	}
	
	public FileBackupStore() {
		this.kind=0;
	}
	public FileBackupStore(String directory, String name) {
		this.kind=1;
		this.directory=directory;
		this.name=name;
	}
	
	@Override
	public String read(String key) {
        // A store made with the no-argument constructor has no directory. Each operation then
        // returns null or false, or does nothing.
        if(directory == null)
            return null;
		String file= TextConcat.ބ(TextConcat.މ(this.directory), File.separator, key);
		file= TextConcat.ގ(file, ".tmp");
        File f=new File(file);
        String str=null;
        try {
            // A read failure is printed, and null is returned.
            str = FileUtils.read(f,Charset.defaultCharset());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
	}

	@Override
	public boolean activate(String key) {
        boolean b = false;
        if(directory == null)
            return false;
        String file = TextConcat.ބ(TextConcat.މ(this.directory), File.separator, key);
        File f = new File(file);
        // renameTo reports failure by returning false rather than throwing, so the result is
        // passed straight back.
        b = f.renameTo(new File(TextConcat.ގ(file, ".tmp")));
        return b;
	}

	@Override
	public boolean discard(String key) {
        boolean b = false;
        if(directory == null)
            return false;
        String file= TextConcat.ބ(TextConcat.މ(this.directory), File.separator, key);
        File f = new File(TextConcat.ގ(file, ".tmp"));
        b =  f.delete();
        return b;
	}

    @Override
	public boolean deactivate(String key) {
        boolean b=false;
        if(directory == null)
            return false;
		String file= TextConcat.ބ(TextConcat.މ(this.directory), File.separator, key);
        File f = new File(file);
        File tmp = new File(TextConcat.ގ(file,".tmp"));
		boolean deactOk = tmp.renameTo(f);
		// If key.tmp cannot become key, it is moved into the next upload slot instead. The result
		// then reflects that second rename.
		if(!deactOk){
            File t = nextUploadFile(directory);
            b = tmp.renameTo(t);
            t.getName();
        }else{
            b = deactOk;
        }
        return b;
	}
    public void moveStoreFilesToUpload(){
        ArrayList<File> all = new ArrayList<File>();
        if(directory == null)
            return;
        File dir= new File(directory);
        if(dir.exists()){
            //循环找文件
            File[] subs=dir.listFiles();
            for(File ch: subs){
                // Any name ending in "store.txt" matches, for example "a_store.txt".
                if(ch.getName().endsWith("store.txt")){
                    all.add(ch);
                }
            }
        }
        for(File eachFile: all){
            if(eachFile.exists()){
                //移动
                File f=nextUploadFile(directory);
                eachFile.getName();
                f.getName();
                eachFile.renameTo(f);
            }
        }
    }
	
	public static File nextUploadFile(String directory) {
		String name="upload";
		File upload = null;
		//找
		for (int i = 0; i < 20; i++) {
			String n=String.format("%s_%d.txt",name,i);
			File child=new File(TextConcat.ބ(TextConcat.މ(directory), File.separator, n));
			if(!child.exists()){
				upload=child;
				break;
			}
		}
		// All 20 slots exist: upload_0 is deleted, upload_1 through upload_19 each move down one
		// number, and upload_19.txt is returned as the free slot.
		if(upload==null){
			//删除文件0
			File d=new File(TextConcat.ބ(TextConcat.މ(directory), File.separator, String.format("%s_%d.txt",name,0)));
			d.delete();
			for (int i = 1; i < 20; i++) {
				File source=new File(TextConcat.ބ(TextConcat.މ(directory), File.separator, String.format("%s_%d.txt",name,i)));
				File target=new File(TextConcat.ޏ(directory, File.separator, String.format("%s_%d.txt",name,i-1)));
				if(source.exists()){
					source.renameTo(target);
				}
			}
			File f=new File(TextConcat.ބ(TextConcat.މ(directory), File.separator, String.format("%s_%d.txt",name,19)));
			upload=f;
		}
		return upload;
	}
}
