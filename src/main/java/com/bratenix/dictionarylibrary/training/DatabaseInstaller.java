package com.bratenix.dictionarylibrary.training;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.common.LessonFiles;
import data.DataStore;

/** Fills the user's dictionary on the first run with the words of the lessons, in list 0. */
public class DatabaseInstaller {
    public interface OnFinishedListener {
        void onFinished(Boolean done);
    }

    /** Works off the main thread and calls the listener with TRUE on the main thread. */
    public static void install(Context context, OnFinishedListener listener) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            DictionaryDatabase db = DictionaryDatabase.getInstance(app);
            String lesson;
            for (int i = 0; (lesson = LessonFiles.getInstance().read(app, i)) != null; i++) {
                for (String line : DataStore.readWords(app, lesson.split("\\|")[1].split(","))) {
                    // "id#src=word|tgt=word#keywords"
                    String[] fields = line.split("[#|=]");
                    if (db.findWord(fields[1], fields[2], 0) == null) {
                        Word word = new Word();
                        word.setFirstLang(fields[1]);
                        word.setFirstWord(fields[2]);
                        word.setSecondLang(fields[3]);
                        word.setSecondWord(fields[4]);
                        db.insertWord(word);
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onFinished(Boolean.TRUE));
        }).start();
    }
}
