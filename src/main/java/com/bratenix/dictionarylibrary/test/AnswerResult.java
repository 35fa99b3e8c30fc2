package com.bratenix.dictionarylibrary.test;

// None until the question has been answered.
public enum AnswerResult {
    None, Correct, Wrong
}
