package com.bratenix.dictionarylibrary.training;

import prefs.PrefsHolder;

/**
 * The statistics of the saved stage records (PrefsHolder.save): questions, right and wrong answers
 * per skill (0 reading, 1 writing, 2 listening, 3 speaking) and in total (4).
 */
public class TrainingSession {
    /** Set when a record is saved; the statistics panel clears it when it reloads. */
    public static boolean statsChanged;
    /**
     * Holds no state. Every figure is read from PrefsHolder when asked for.
     */
    private static final TrainingSession instance = new TrainingSession();

    /**
     * The skill number is the key suffix PrefsHolder.save writes, e.g. "right2" for listening.
     */
    public static class Skill {
        private final int skill;

        Skill(int skill) {
            this.skill = skill;
        }

        public int getCount() {
            return PrefsHolder.getCount("count" + skill);
        }

        public int getRight() {
            return PrefsHolder.getCount("right" + skill);
        }

        public int getWrong() {
            return PrefsHolder.getCount("wrong" + skill);
        }
    }

    public static TrainingSession getInstance() {
        return instance;
    }

    public Skill getReading() {
        return new Skill(0);
    }

    public Skill getWriting() {
        return new Skill(1);
    }

    public Skill getListening() {
        return new Skill(2);
    }

    public Skill getSpeaking() {
        return new Skill(3);
    }

    public int getTotalCount() {
        // Slot 4 is the total, which every saved record adds to besides its own skill.
        return new Skill(4).getCount();
    }

    public int getTotalRight() {
        return new Skill(4).getRight();
    }

    public int getTotalWrong() {
        return new Skill(4).getWrong();
    }
}
