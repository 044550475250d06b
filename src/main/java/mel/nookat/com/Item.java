/*
 * Holds one feed entry as five public strings and can write itself out as an XML fragment.
 */
package mel.nookat.com;

public class Item {
	
	
	public String id;
	public String titre;
	public String content_text;
	public String vote;
	public String image;
	
	public Item(String _id,String _titre,String _texte,String _vote,String _image){
		
		id=_id;
		titre=_titre;
		content_text=_texte;
		vote=_vote;
		image=_image;
		
	}
	
	/**
	 * Leaves every field null.
	 */
	public Item(){
		
	}
	/**
	 * Writes content_text as ingredients and vote as preparation. titre, content_text and vote go
	 * inside CDATA, each followed by a space before the closing marker; id and image are written
	 * raw.
	 */
	public String getTag(){
		
		String res = "<id>"+id+"</id>\n";
		res+="<titre><![CDATA["+titre+" ]]></titre>\n";
		res+="<ingredients><![CDATA["+content_text+" ]]></ingredients>\n";
		res+="<preparation><![CDATA["+vote+" ]]></preparation>\n";
		res+="<image>"+image+"</image>\n";
		
		return res ;

	}

}
