// Stand-in for the channel game SDK: thrown when the SDK is started without an activity.
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception
{
}
