// Stand-in for the channel game SDK: the game's parameters for the SDK's start.
package cn.gundam.sdk.shell.open;

public class ParamInfo
{
	private int m_nGameId;
	private UCOrientation m_eOrientation;

	public void setGameId(int nGameId)
	{
		m_nGameId = nGameId;
	}

	public void setOrientation(UCOrientation eOrientation)
	{
		m_eOrientation = eOrientation;
	}

	@Override
	public String toString()
	{
		return "gameId=" + m_nGameId + " orientation=" + m_eOrientation;
	}
}
