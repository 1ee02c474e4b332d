/*
 * Stores remembered logins in one shared text file in public external storage and reads them back
 * as SaveLoginBean objects. Each entry is username|password|extra, and entries are joined by "&&".
 * The password is AES/CBC encrypted and then Base64 encoded. On Android R and above, the data
 * lives in a numbered modo_save_hzw_N.mp4 file in Downloads; getNewFile picks it, and
 * resetUserData and createUserDataFile seed it or copy it forward. Below R, the data lives at the
 * fixed path Downloads/modo/modo_save. On R and above, savePwd finds a target only once a numbered
 * file exists, and getUserData creates one through resetUserData when none does.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import com.lorriria.sdk.bean.SaveLoginBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SaveLoginUtil {

    private static final String CHILD_PATH = "modo_save_hzw_0.mp4";

    /**
     * The bytes of sKey and ivParameter are the AES key and the CBC IV for both encrypt and
     * decrypt. Changing either makes stored passwords undecryptable, and getUserData then returns
     * the stored text as it stands.
     */
    private static String sKey = "modomodo12345678";
    private static String ivParameter = "1234567890123456";

    public static boolean savePwd( Context context,String username, String pwd, String extra) {
        String state = Environment.getExternalStorageState();
        // Without mounted external storage nothing is written and the caller gets false.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        try {
            File file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                file = getNewFile(context);
            }else {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "modo/modo_save");
            }

            String ext = "";
            if (extra != null) {
                ext = extra;
            }
            String encryptedPwd = "";
            if (pwd != null) {
                encryptedPwd = encrypt(pwd);
            }
            // For example, user "ann" with extra "vip" becomes "ann|<Base64 ciphertext>|vip". A
            // null password leaves the middle field empty.
            String entry = username + "|" + encryptedPwd + "|" + ext;
            StringBuilder entries = new StringBuilder();

            if (file.exists()) {
                FileReader reader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line = "";
                String str = "";

                // Lines are joined with no separator. This undoes the line breaks that
                // Base64.DEFAULT writes into each ciphertext, so entries are whole again before
                // splitting.
                while ((line = bufferedReader.readLine()) != null) {
                    str += line;
                }
                bufferedReader.close();

                if (str != null) {
                    String[] split = str.split("&&");
                    if (split.length > 0) {
                        for (int i = 0; i < split.length; i++) {
                            if (split[i] != null) {

                                // Every other user's entry is kept, so saving an existing username
                                // replaces its entry and moves it to the end. An empty file gives
                                // one empty segment, which leaves a leading "&&" that getUserData
                                // skips.
                                if (!split[i].startsWith(username + "|")){
                                    entries.append(split[i]);
                                    entries.append("&&");
                                }
                            }
                        }
                    }

                }
            } else {
                // The parent directory is created on the first save, and the FileWriter below
                // creates the file itself.
                File parentFile = file.getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
            }
            entries.append(entry);
            // FileWriter truncates the file, so the whole list is rewritten on every save.
            FileWriter fileWriter = new FileWriter(file);
            try {
                fileWriter.write(entries.toString());
                fileWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                fileWriter.close();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    public static ArrayList<SaveLoginBean> getUserData(Context context) {
        ArrayList<SaveLoginBean> data = new ArrayList<>();
        try {
            File file;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                // Before a file is chosen, a numbered file is guaranteed to exist, seeded from
                // Downloads/modo/modo_save if that file is present.
                resetUserData("modo/modo_save");
                file = getNewFile(context);
            }else {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "modo/modo_save");
            }

            // Runs only when the chosen file is missing: it creates the file and copies in any
            // legacy data.
            moveOldFile(file);
            String line = "";
            StringBuilder users = new StringBuilder();
            String str = "";

            FileReader reader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(reader);
            while ((line = bufferedReader.readLine()) != null) {
                str += line;
            }
            bufferedReader.close();

            if (str != null) {
                String[] split = str.split("&&");
                if (split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        // The bar is written as a character class because a bare "|" is regex
                        // alternation. String.split drops trailing empty strings, so "ann|X|"
                        // gives two parts and is skipped, as is any entry that does not give
                        // exactly three parts.
                        String[] nameAndPwd = split[i].split("[|]");
                        if (nameAndPwd.length == 3) {
                            // a password saved before it was encrypted is read as it stands
                            String pwd = decrypt(nameAndPwd[1]);
                            data.add(new SaveLoginBean(nameAndPwd[0], pwd != null ? pwd : nameAndPwd[1], nameAndPwd[2]));
                        }
                    }

                    return data;
                }


            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }



    private static void resetUserData(String oldPath) throws Exception {


        // Any name containing the prefix counts, so one existing numbered file is enough to skip
        // seeding.
        String[] list = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).list();
        int saveFileCount = 0;
        for (String s : list){
            if (s.contains("modo_save_hzw_")){
                saveFileCount++;
            }
        }

        if (saveFileCount > 0){
            return;
        }

        // The new file is created even when the old path is missing, and in that case it stays
        // empty.
        File newSaveFile = createUserDataFile();

        File saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),oldPath);
        if (saveFile.exists()) {
            FileReader reader = new FileReader(saveFile);
            BufferedReader bufferedReader = new BufferedReader(reader);
            String line = "";
            String str = "";

            while ((line = bufferedReader.readLine()) != null) {
                str += line;
            }
            bufferedReader.close();

            FileWriter fileWriter = new FileWriter(newSaveFile);
            try {
                fileWriter.write(str);
                fileWriter.flush();
            } finally {
                fileWriter.close();
            }
        }
    }


    private static File createUserDataFile() throws Exception {

        File file = null;
        boolean created = false;
        int index = 0;
        // createNewFile returns false when the name is taken. For example, if _0 and _1 exist, the
        // third pass creates _2.
        while (!created) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "modo_save_hzw_" + index +".mp4");
            created = file.createNewFile();
            index ++;
        }
        return file;
    }

    /**
     * Returns only the numbered data files, in the order from orderByFileName.
     */
    public static List<File> orderByUserDataFile(File dir) {
        List<File> files = orderByFileName(dir);
        List<File> userDataFiles = new ArrayList<>();
        for (File file : files) {
            if (file.getName().contains("modo_save_hzw_")) {
                userDataFiles.add(file);
            }
        }
        return userDataFiles;
    }

    public static List<File> orderByFileName(File dir) {
        List files = Arrays.asList(dir.listFiles());

        // Directories sort before files, then names compare as strings, so "modo_save_hzw_10.mp4"
        // sorts before "modo_save_hzw_2.mp4". The list is backed by the array from listFiles, so
        // the sort works in place.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if (o1.isDirectory() && o2.isFile())
                    return -1;
                if (o1.isFile() && o2.isDirectory())
                    return 1;
                return o1.getName().compareTo(o2.getName());
            }
        });
        return files;
    }

    private static File getNewFile(Context context) {

        List<File> files = orderByUserDataFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        if (files.size() <= 0){
            return null;
        }

        // The last file in name order is treated as the current data file.
        File theLastFile = files.get(files.size()-1);
        // An unwritable current file is copied into a fresh numbered file, which is returned in
        // its place. If the copy fails, the unwritable file is returned.
        if (!theLastFile.canWrite() ) {
            try {
                File newFile = createUserDataFile();

                FileReader reader = new FileReader(theLastFile);
                BufferedReader bufferedReader = new BufferedReader(reader);
                String line = "";
                String str = "";

                while ((line = bufferedReader.readLine()) != null) {
                    str += line;
                }
                bufferedReader.close();

                FileWriter fileWriter = new FileWriter(newFile);
                try {
                    fileWriter.write(str);
                    fileWriter.flush();
                } finally {
                    fileWriter.close();
                }

                return newFile;
            } catch (Exception e) {
                e.printStackTrace();
                return theLastFile;
            }
        }else {
            return theLastFile;
        }
    }

    private static void moveOldFile(File file) {
        // The legacy copy sits under the external storage root, not under Downloads.
        File oldFile = new File(Environment.getExternalStorageDirectory(), "modo/modo_save");

        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
                // The target is created first, so it exists even when there is no readable legacy
                // file to copy from.
                if (oldFile.exists() && oldFile.isFile() && oldFile.canRead()) {
                    FileInputStream fileInputStream = new FileInputStream(oldFile);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int byteRead = 0;
                    // Raw bytes are copied in 1024-byte chunks until read returns -1. Any failure
                    // is only printed and may leave the target empty.
                    while (-1 != (byteRead = fileInputStream.read(buffer))) {
                        fileOutputStream.write(buffer, 0, byteRead);
                    }
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Encrypts the UTF-8 bytes of the password. Any exception reaches savePwd's catch, which then
     * returns false.
     */
    private static String encrypt(String sSrc) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

        // DEFAULT wraps long output and ends the text with a newline, so each stored entry spans
        // lines in the file.
        return Base64.encodeToString(encrypted, Base64.DEFAULT);
    }


    /**
     * Returns null on any failure, such as bad Base64, a wrong key or bad padding. getUserData
     * treats null as a sign that the field is not ciphertext.
     */
    private static String decrypt(String data) {
        try {
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(original, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }
}
