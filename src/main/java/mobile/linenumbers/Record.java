package mobile.linenumbers;

/**
 * One row of table luutru: id from the primary key and data from column dulieu.
 */
public class Record {

	private int id;
	private String data;

	// Public constructor: Ham dung
	public Record() {
	}
	// Public constructor: Ham dung
	public Record(String data) {
		this.data=data; 
	}	
	/* *
	 * @return data
	 */
	public String getData() {
		return data;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setData(String data) {
		this.data = data;
	}	    
}
