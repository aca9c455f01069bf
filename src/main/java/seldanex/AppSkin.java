/*
 * Defines a custom WebLaF skin whose styling is read from the bundled skin.xml resource.
 */
package seldanex;

import com.alee.managers.style.skin.CustomSkin;

public class AppSkin extends CustomSkin {
	public AppSkin(){
	 
		super(
			"resources/skin.xml"
		);
	 
	}
}
