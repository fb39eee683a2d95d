package neat.smart.assistance.pad.gesture;

/**
 * Cells keep one of these three states, and the values are distinct so a switch can tell them
 * apart.
 */
public class Constants {
	/*
	 * The cell status
	 */
	// The default state is 0
	public static final int POINT_STATE_NORMAL = 0;
	// The selected state is 1
	public static final int POINT_STATE_SELECTED = 1;
	// The wrong state is 2
	public static final int POINT_STATE_WRONG = 2;
}
