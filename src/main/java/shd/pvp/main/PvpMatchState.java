/*
 * Names the states a PvPMatch can be in; new matches start at SETUP.
 */
package shd.pvp.main;

public enum PvpMatchState {
	SETUP,
	WAITING,
	COUNTDOWN,
	PLAYING,
	ENDED,
	FINSIHING,
	REMOVED
}
