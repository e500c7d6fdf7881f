/*
 * Process-wide singleton that holds the home screen's scheme URI and activity class name, with
 * defaults that the setters can replace.
 */
package unnamed;

public class HomeConfig
{
	static class InstanceHolder
	{
		private static final HomeConfig instance = new HomeConfig();

		private InstanceHolder()
		{
		}
	}

	/**
	 * The defaults apply until a setter runs. The setters accept null, and the getters return
	 * whatever was stored last.
	 */
	private String schemeUri = "https://qr.example/app/home.html";
	private String activityName = "com.alibaba.android.rimet.biz.LaunchHomeActivity";

	public static HomeConfig getInstance()
	{
		return InstanceHolder.instance;
	}

	public String getSchemeUri()
	{
		return schemeUri;
	}

	public String getActivityName()
	{
		return activityName;
	}

	/**
	 * 设置scheme
	 */
	public void setSchemeUri(String mHomeActivitySchemeUri)
	{
		this.schemeUri = mHomeActivitySchemeUri;
	}

	/**
	 * 设置活动名称
	 */
	public void setActivityName(String mHomeActivityName)
	{
		this.activityName = mHomeActivityName;
	}

}
