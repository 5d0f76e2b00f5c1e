package Handlers;

/**
 * Adjusts a duration in seconds by one unit of the given kind.
 */
public class staticHandlers {
	
	/**
	 * Adds a specific amount of seconds to the current second amount
	 * @param unit The unit of the amount: 's', 'm', 'h' or 'd'
	 * @param secs The current second amount
	 * @return The new second amount
	 */
	public static int addSecs(final String unit, int secs) {
		final int added = 1;
		if (unit.equalsIgnoreCase("s")) {
			secs+=added;
			return secs;
		}
		if (unit.equalsIgnoreCase("m")) {
			// A unit is one of s, m, h or d, matched case-insensitively. For example, addSecs("h",
			// 30) returns 30 + 3600 = 3630.
			secs+=added*60;
			return secs;
		}
		if (unit.equalsIgnoreCase("h")) {
			secs+=added*60*60;
			return secs;
		}
		if (unit.equalsIgnoreCase("d")) {
			secs+=added*60*60*24;
			return secs;
		}
		// An unknown unit leaves the value unchanged.
		return secs;
	}
	
	/**
	 * Removes a specific amount of seconds to the current second amount
	 * @param unit The unit of the amount: 's', 'm', 'h' or 'd'
	 * @param secs The current second amount
	 * @return The new second amount
	 */
	public static int remSecs(final String unit, int secs) {
		final int removed = 1;
		if (unit.equalsIgnoreCase("s")) {
			// The result can go below zero, and no lower bound is applied. For example,
			// remSecs("m", 10) returns -50.
			secs-=removed;
			return secs;
		}
		if (unit.equalsIgnoreCase("m")) {
			secs-=removed*60;
			return secs;
		}
		if (unit.equalsIgnoreCase("h")) {
			secs-=removed*60*60;
			return secs;
		}
		if (unit.equalsIgnoreCase("d")) {
			secs-=removed*60*60*24;
			return secs;
		}
		return secs;
	}

}
