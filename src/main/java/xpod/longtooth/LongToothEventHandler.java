/*
 * An event handler whose onEvent ignores every flag, object and argument.
 */
package xpod.longtooth;

public class LongToothEventHandler implements EventHandler
{
	public void onEvent(int flag,Object ud,Arguments at)
	{
	}
}
