/*
 * Serializable container of five public string lists, named games, tools, entertainment,
 * personlization and communication, each starting empty.
 */
package art.launcher.yenilauncherprime;

import java.io.Serializable;
import java.util.ArrayList;

public class SerializableCategories implements Serializable {

	private static final long serialVersionUID = -6839171458881778885L;
	public ArrayList<String> games = new ArrayList<String>();
	public ArrayList<String> tools = new ArrayList<String>();
	public ArrayList<String> entertainment = new ArrayList<String>();
	public ArrayList<String> personlization = new ArrayList<String>();
	public ArrayList<String> communication = new ArrayList<String>();

}
