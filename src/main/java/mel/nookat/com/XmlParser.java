/*
 * Builds Items from up to five local XML files, xml1.txt to xml5.txt, appending every file's items
 * to the one vector chehiwa. The no-argument constructor parses at once, while the int constructor
 * does nothing, so parse must be called afterwards. Errors are logged and appended to err rather
 * than thrown.
 */
package mel.nookat.com;

import android.util.Log;

import java.io.File;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class XmlParser {
	
	
	NodeList list;

	boolean update= true;
	int index=0;
	int selctedList = 1 ;
	
	public String texte ="";
	public String titre ="";
	public String image ="";
	public Vector<Item> chehiwa =  new Vector<Item>();
	
	
	String imageInvite="";
	String textInvite = "";

	
	int chargement = 0 ;
	
	public String err = "";
	
	
	
    public XmlParser(){

			// All five loads share one try, so an exception in one file skips the later files,
			// while items from earlier files stay in chehiwa.
			try {
				ParsingXML(1);
				ParsingXML(2);
				ParsingXML(3);
				ParsingXML(4);
				ParsingXML(5);
			} catch (Exception e) {
				Log.d("XML", "XML : " + e);
				err += "XML  " + e ;
			}
		
	}

    public XmlParser(int noo){



    }

    public void parse (){
        try {
            ParsingXML(1);
            ParsingXML(2);
            ParsingXML(3);
            ParsingXML(4);
            ParsingXML(5);
        } catch (Exception e) {
            Log.d("XML", "XML Parss without Thread: " + e);
            err += "XML  " + e ;
        }


    }
	
	
	public  void ParsingXML(int index) throws Exception {
		
		System.out.println("salam Parse RSS");
		err += "start ";
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		
		File fc = new File("data/data/mel.chehiwate.com/xml"+index+".txt");
		// A missing file is only logged, so it adds nothing and the next index still loads.
		if (!fc.exists()){
			Log.d("XML", "XML "+fc.getCanonicalPath()+" don't existe");
		}
		else{
		
		
		Document doc = db.parse(fc);
		doc.getDocumentElement().normalize();
		err +=" doc.getDocumentElement().normalize(); ";
		
		list = doc.getElementsByTagName("item");
		
		
		// Fields are paired by position across the whole document: item i takes the i-th id,
		// titre, ingredients, preparation and image elements. When one of those tags has fewer
		// than i+1 occurrences, item(i) is null and the call throws, ending this file.
		for (int i=0 ; i<list.getLength();i++){
			
			String ii=  doc.getElementsByTagName("id").item(i).getTextContent().trim();
			String t=  doc.getElementsByTagName("titre").item(i).getTextContent().trim();
			String in = doc.getElementsByTagName("ingredients").item(i).getTextContent().trim();
			String pr =  doc.getElementsByTagName("preparation").item(i).getTextContent().trim();
			String im =  "http://photos.example/photo/"+ doc.getElementsByTagName("image").item(i).getTextContent().trim();
			

			// ingredients is stored in content_text and preparation in vote, matching the element
			// names Item.getTag writes back.
			chehiwa.add(new Item(ii,t,in,pr,im));

		}
		}
		
	}

	
	public void removeItem (){
		}


	
	/**
	 * Ignores tab and col; the array has length zero, so the loop never runs and the result is
	 * always empty.
	 */
	public String[] getArray(int tab,int col){

		String t []= new String[0];
		for(int i=0 ; i < t.length;i++){

			t[i]= chehiwa.get(i).image;	
		}

		return t;
	}

	
}
