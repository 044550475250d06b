/*
 * Downloads one feed category over HTTP and turns its item elements into Items in chehiwa, and
 * getArray then exposes their image strings for Home's list. The constructor does the whole
 * blocking download and swallows any exception. It must therefore run off the main thread, and it
 * always yields an object whose chehiwa may be empty or partial.
 */
package mel.nookat.com;

import android.util.Log;

import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XmlParserURL {


	NodeList list;

	boolean update= true;
	int index=0;
	int selctedList = 1 ;
	

	public Vector<Item> chehiwa =  new Vector<Item>();

	public String req = "";
	
	int chargement = 0 ;
	public String err = "";
	

    public XmlParserURL (String req){
	
		this.req = req;
		try {
			ParsingXML();
		} catch (Exception e) {
			e.printStackTrace();
		}
	
}


	
	
	public  void ParsingXML() throws Exception {

        System.out.println("salam Parse RSS");
        err += "start ";


        /* XML */
        URL url = new URL("http://feeds.example/feedx.php?cat="+req);

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();

        Document doc = db.parse(new InputSource(url.openStream()));
        doc.getDocumentElement().normalize();
        err +=" doc.getDocumentElement().normalize(); ";

        list = doc.getElementsByTagName("item");

        System.out.println("salam Parse RSS list len "+list.getLength()+" cat "+req );

        // Fields are paired by position: the i-th item takes the i-th id, titre, texte, vote and
        // image in the document. A shorter tag list throws a NullPointerException, which the
        // constructor catches, keeping the items added so far.
        for (int i=0 ; i<list.getLength();i++){

            String ii=  doc.getElementsByTagName("id").item(i).getTextContent().trim();
            String t=  doc.getElementsByTagName("titre").item(i).getTextContent().trim();
            // texte goes to content_text and vote to vote, while image is kept exactly as sent.
            String in = doc.getElementsByTagName("texte").item(i).getTextContent().trim();
            String pr =  doc.getElementsByTagName("vote").item(i).getTextContent().trim();
            String im = doc.getElementsByTagName("image").item(i).getTextContent().trim();


            chehiwa.add(new Item(ii,t,in,pr,im));

        }



    }

	
	public void removeItem (){
		}


	
	public String[] getArray(  ){
		

		// One entry per item in vector order, so row i in Home's list corresponds to
		// chehiwa.get(i).
		String t []= new String[chehiwa.size()];

		for(int i=0 ; i < t.length;i++){
			t[i]= chehiwa.get(i).image;
            // The log reads NokateActivity.resxml rather than this, so it relies on this being
            // that instance, or on that one holding at least as many items.
            Log.i("Log titre","chehiwate titre " + NokateActivity.resxml.chehiwa.get(i).image );
		}

		return t;
	}
	
}
