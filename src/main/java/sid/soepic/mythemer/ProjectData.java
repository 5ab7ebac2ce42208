/*
 * Plain holder for a theme's description fields plus the path of its project folder. It
 * round-trips through a Bundle so activities can pass projects to one another, using MTZ's tag
 * constants as keys for the fields and the literal "URIDATA" for the path.
 */
package sid.soepic.mythemer;

import android.os.Bundle;

import sid.soepic.mythemer.mtz.MTZ;

public class ProjectData {
	/**
	 * Title is public while every other field is private.
	 */
	public String Title;
	private String Designer;
	private String Author;
	private String Versi;
	private String UIVersi;
	private String Desc;
	/**
	 * Absolute path of the project folder; it is null for a new project until MainActivity sets
	 * it.
	 */
	private String URIData;

	/**
	 * Missing keys give null fields. For example, an editor bundle for a new project without
	 * "URIDATA" yields a null path.
	 */
	public static ProjectData BundletoProjectData(Bundle bundle) {
		ProjectData data = new ProjectData();
		data.setTitle(bundle.getString(MTZ.TAGTITLE));
		data.setDesigner(bundle.getString(MTZ.TAGDESIGNER));
		data.setAuthor(bundle.getString(MTZ.TAGAUTHOR));
		data.setVersi(bundle.getString(MTZ.TAGVERSION));
		data.setUIVersi(bundle.getString(MTZ.TAGUIVERSION));
		data.setDesc(bundle.getString(MTZ.TAGDESC));
		data.setURIData(bundle.getString("URIDATA"));
		return data;
	}

	/**
	 * This is the inverse of BundletoProjectData: all seven values use the same keys, so a round
	 * trip gives back equal fields.
	 */
	public Bundle convertToBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(MTZ.TAGTITLE, this.getTitle());
		bundle.putString(MTZ.TAGDESIGNER, this.getDesigner());
		bundle.putString(MTZ.TAGAUTHOR, this.getAuthor());
		bundle.putString(MTZ.TAGVERSION, this.getVersi());
		bundle.putString(MTZ.TAGUIVERSION, this.getUIVersi());
		bundle.putString(MTZ.TAGDESC, this.getDesc());
		bundle.putString("URIDATA", this.getURIData());

		return bundle;
	}

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String Author) {
        this.Author = Author;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public String getDesigner() {
        return Designer;
    }

    public void setDesigner(String Designer) {
        this.Designer = Designer;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getUIVersi() {
        return UIVersi;
    }

    public void setUIVersi(String UIVersi) {
        this.UIVersi = UIVersi;
    }

    public String getURIData() {
        return URIData;
    }

    public void setURIData(String URIData) {
        this.URIData = URIData;
    }

    public String getVersi() {
        return Versi;
    }

    public void setVersi(String Versi) {
        this.Versi = Versi;
    }
}
