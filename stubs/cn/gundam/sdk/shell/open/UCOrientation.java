// Stand-in for the channel game SDK: the screen orientation of the game.
package cn.gundam.sdk.shell.open;

public enum UCOrientation
{
	LANDSCAPE
}
