package timing;

/**
 * Holds an elapsed time and formats it with the patterns HH, mm and ss. Without HH the minutes
 * run past 59.
 */
public class ElapsedClock {

	private long elapsedMillis;

	public void setElapsedMillis(long elapsedMillis) {
		this.elapsedMillis = elapsedMillis;
	}

	public String format(String pattern) {
		long seconds = elapsedMillis / 1000;
		long minutes = seconds / 60;
		// With HH, minutes wrap at 60: 3,725,000 ms gives 01, 02 and 05, while "mm:ss" alone gives
		// 62:05.
		if (pattern.contains("HH")) minutes %= 60;
		return pattern.replace("HH", String.format("%02d", seconds / 3600))
				.replace("mm", String.format("%02d", minutes))
				.replace("ss", String.format("%02d", seconds % 60));
	}

}
