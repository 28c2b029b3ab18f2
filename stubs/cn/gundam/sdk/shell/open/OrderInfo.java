// Stand-in for the channel game SDK: the order that the pay events carry.
package cn.gundam.sdk.shell.open;

public class OrderInfo
{
}
