/*
 * Lists the supported app stores, each with a fixed integer code. fromCode maps a stored code back
 * to its constant, and any unknown code gives GooglePlay. getPackageName returns one package name
 * for Tstore and another for every other store.
 */
package kr.nortetec.renamovies;

public enum StoreType
{
	GooglePlay(0),
	Tstore(1),
	AmazonAppStore(2),
	GalaxyApps(3),
	NaverAppStore(4);
	
	private final int code;
	
	StoreType(int c)
	{
		code = c;
	}
	
	public static StoreType fromCode(int c)
	{
		StoreType[] values = values();
		for (int i = 0; i < values.length; i++)
		{
			if (values[i].matchesCode(c)) 
			{
				return values[i];
			}
		}
		return GooglePlay;
	}
	
	public int getCode()
	{
		return code;
	}
	
	public boolean matchesCode(int c)
	{
		return (code == c);
	}
	
	public String getPackageName()
	{
		return (code == Tstore.getCode() ? "net.cyritra.roadmovie.tstore" : "net.cyritra.roadmovie.lite");
	}
}
