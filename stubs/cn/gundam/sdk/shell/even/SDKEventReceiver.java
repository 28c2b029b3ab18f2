// Stand-in for the channel game SDK: a receiver whose @Subscribe methods take the SDK's events.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver
{
}
