/*
 * Holds the ids, mode, level and position of a training run, where -1, and false for started, mean
 * unset. capture fills the ids from DictionaryManager and the level from TextSizes, marks the
 * snapshot started and leaves index at -1; the setters fill the rest. sameAs compares only the
 * three ids and the index, while isUnset checks every field.
 */
package app.galvidex;

import com.bratenix.dictionarylibrary.training.DictionaryManager;

import app.util.TextSizes;

public class TrainingSnapshot {
	
	private int primaryId = -1;
	private int secondaryId = -1;
	private int courseId = -1;
	private int index = -1;
	private int mode = -1;
	private int level = -1;
	private boolean started = false;

	public int getSecondaryId() {
		return secondaryId;
	}

	/**
	 * index stays -1 here and must be set with setIndex before sameAs can match a snapshot that
	 * has one.
	 */
	public static TrainingSnapshot capture (int mode)
	{
		TrainingSnapshot snapshot = new TrainingSnapshot();
		snapshot.primaryId = DictionaryManager.getInstance().getPrimary().getId();
		snapshot.secondaryId = DictionaryManager.getInstance().getSecondaryId();
		snapshot.courseId = DictionaryManager.getInstance().getCourseId();
		snapshot.mode =  mode;
		snapshot.level = TextSizes.getUserLevel();
		snapshot.started = true;
		return snapshot;
	}
	
	public int getIndex() {
		return index;
	}

	public int getPrimaryId() {
		return primaryId;
	}
	
	public int getMode() {
		return mode;
	}
	
    public int getCourseId() {
		return courseId;
	}
	
	public int getLevel() {
		return level;
	}

	/**
	 * True only while every field still holds its initial value; a setter call with -1 keeps it
	 * unset.
	 */
	public boolean isUnset()
	{
		if (index != -1)
			return false;
		if (primaryId != -1)
			return false;
		if (secondaryId !=-1)
			return false;
		if (courseId != -1)
			return false;
		if (mode != -1)
			return false;
		if (level != -1)
			return false;
		if (started != false)
			return false;
				
		return true;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * mode, level and started are ignored, so snapshots that differ only in those count as the
	 * same; other must not be null.
	 */
	public boolean sameAs(TrainingSnapshot other) {
		if (this.primaryId != other.primaryId)
			return false;

		if (this.secondaryId != other.secondaryId)
			return false;
		
		if (this.courseId != other.courseId)
			return false;
		
		if (this.index != other.index)
			return false;
		
		return true;
	}

	public void setSecondaryId(int secondaryId) {
		this.secondaryId = secondaryId;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setPrimaryId(int primaryId) {
		this.primaryId = primaryId;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public void setStarted(boolean started) {
		this.started = started;
	}

	/**
	 * Every other field keeps its -1 default, and started stays false.
	 */
	public TrainingSnapshot(int secondaryId, int courseId) {
		super();
		this.secondaryId = secondaryId;
		this.courseId = courseId;
	}

	public TrainingSnapshot() {
		super();
	}
	
	
}
