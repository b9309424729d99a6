package com.synezo.identify;

import java.io.Serializable;

/**
 * Identity lives in the nested PKey (bean, depvalues, name). The pattern, the counter and the
 * depnames are plain attributes of the same row.
 */
public abstract class BaseBeancode {

	/**
	 * Entity's primary key attributes' struct
	 */
	public static class PKey implements Serializable {
		/**
		 * Class identificator
		 */
		private static final long serialVersionUID = 6655560475472545074L;

		/**
		 * Primary key attribute:  Namespace
		 */
		private String bean = null;
		/**
		 * Get Namespace
		 * @return  Namespace
		 */
		public String getBean() {
			return this.bean;
		}
		/**
		 * Set Namespace
		 * @param
		 */
		public void setBean(String newBean) {
			this.bean = newBean;
		}

		/**
		 * Primary key attribute:  Variable values
		 */
		private String depvalues = null;
		/**
		 * Get Variable values
		 * @return  Variable values
		 */
		public String getDepvalues() {
			return this.depvalues;
		}
		/**
		 * Set Variable values
		 * @param
		 */
		public void setDepvalues(String newDepvalues) {
			this.depvalues = newDepvalues;
		}

		/**
		 * Primary key attribute:  Function type
		 */
		private String name = null;
		/**
		 * Get Function type
		 * @return  Function type
		 */
		public String getName() {
			return this.name;
		}
		/**
		 * Set Function type
		 * @param
		 */
		public void setName(String newName) {
			this.name = newName;
		}

	}


	/**
	 * Version attribute (used for optimistic locking)
	 */
	private int version;
	/**
	 * Get Version attribute (used for optimistic locking)
	 * @return int
	 */
	public int getVersion() {
		return this.version;
	}
	/**
	 * Set Version attribute (used for optimistic locking)
	 * @param newVersion
	 */
	public void setVersion(final int newVersion) {
		this.version = newVersion;
	}


	/** 
	 * id attribute (a struct of primary key attributes)
	 */
	private PKey id = new PKey();
	/**
	 * Get id attribute (a struct of primary key attributes)
	 * @return PKey
	 */
    public PKey getid() {
		return this.id;
	}
	/** 
	 * Set id attribute (a struct of primary key attributes)
	 * @param
	 */
	public void setid(PKey id) {
		// The key accessors below delegate to whatever PKey is set here. After setid(null) they
		// throw NullPointerException.
		this.id = id;
	}

	/**
	 * Entity's non-primary key attributes initialization
	 */
	private String depnames = null;
	private String codenumber = null;
	private String pattern = null;


	/**
	 * Get Beancode identificator. Last assigned value
	 * @return  Last assigned value
	 */
	public String getCodenumber() {
		return this.codenumber;
	}
	/**
	 * Set Beancode identificator. Last assigned value
	 * @param
	 */
	public void setCodenumber(String newcodenumber) {
		 this.codenumber = newcodenumber;
	}


	/**
	 * Get Variables. Each variable is split by the string "::"
	 * @return  Variables. Each variable is split by the string "::"
	 */
	public String getDepnames() {
		return this.depnames;
	}
	/**
	 * Set Variables. Each variable is split by the string "::"
	 * @param
	 */
	public void setDepnames(String newdepnames) {
		 this.depnames = newdepnames;
	}

	/**
	 * Get Pattern for Beancode identificator generation
	 * @return  Pattern
	 */
	public String getPattern() {
		return this.pattern;
	}
	/**
	 * Set Pattern for Beancode identificator generation
	 * @param
	 */
	public void setPattern(String newpattern) {
		 this.pattern = newpattern;
	}


	/**
	 * Get Namespace
	 * @return  Namespace
	 */
	public String getBean() {
		// Reads through the current PKey, so getid().getBean() returns the same value.
		return id.getBean();
	}
	/**
	 * Set Namespace
	 * @param
	 */
	public void setBean(String newBean) {
		this.id.setBean(newBean);
	}

	/**
	 * Get Variable values
	 * @return  Variable values
	 */
	public String getDepvalues() {
		return id.getDepvalues();
	}
	/**
	 * Set Variable values
	 * @param
	 */
	public void setDepvalues(String newDepvalues) {
		this.id.setDepvalues(newDepvalues);
	}

	/**
	 * Get Function type
	 * @return  Function type
	 */
	public String getName() {
		return id.getName();
	}
	/**
	 * Set Function type
	 * @param
	 */
	public void setName(String newName) {
		this.id.setName(newName);
	}


	/**
	 * Set all the attributes, key attributes included, to null.
	 */
	public void reset() {
		// Clears the fields inside the current PKey rather than replacing it, so a PKey fetched
		// earlier through getid() is cleared as well. The version is left unchanged.
		setBean(null);
		setCodenumber(null);
		setDepnames(null);
		setDepvalues(null);
		setName(null);
		setPattern(null);
		// Runs last, once every field is null. The body is empty here, and a subclass can override
		// it.
		invalidateCachedReferences();
	}


	/**
	 * Invalidates cached references
	 */
	public void invalidateCachedReferences() {
	}


	/**
	 * Returns true is both objects are equals, false otherwise
	 * @param
	 * @return boolean
	 */
	public boolean equals(Object obj) {
        // Compares all six attributes, key and non-key, but never the version. Two null fields
        // count as equal.
        if(obj == null)
        	return false;

        // Accepts any subclass, so a Beancode can equal another BaseBeancode subclass with the
        // same fields.
        if(!(obj instanceof BaseBeancode))
           return false;

        BaseBeancode bean = (BaseBeancode) obj;

		// A null on one side and a value on the other is a mismatch. So is a value that does not
		// equal the other value.
		if((this.getBean() == null && bean.getBean() != null) ||
				(this.getBean() != null && !(this.getBean()).equals(bean.getBean())))
           return false;
		if((this.getCodenumber() == null && bean.getCodenumber() != null) ||
				(this.getCodenumber() != null && !(this.getCodenumber()).equals(bean.getCodenumber())))
           return false;
		if((this.getDepnames() == null && bean.getDepnames() != null) ||
				(this.getDepnames() != null && !(this.getDepnames()).equals(bean.getDepnames())))
           return false;
		if((this.getDepvalues() == null && bean.getDepvalues() != null) ||
				(this.getDepvalues() != null && !(this.getDepvalues()).equals(bean.getDepvalues())))
           return false;
		if((this.getName() == null && bean.getName() != null) ||
				(this.getName() != null && !(this.getName()).equals(bean.getName())))
           return false;
		if((this.getPattern() == null && bean.getPattern() != null) ||
				(this.getPattern() != null && !(this.getPattern()).equals(bean.getPattern())))
           return false;
         return true;
	}


	/**
	 * Returns an integer hash code for this object, built from the key attributes.
	 * @return int
	 */
	public int hashCode() {
        // Uses only the key fields, a subset of what equals compares, so equal objects always get
        // equal hashes. Each field's hash is appended as decimal text and the text is hashed: bean
        // hash 97 and name hash 98 give the string "9798". Null fields are skipped.
        String strHashCodeGenerator = "";
		if(this.getBean() != null){
        	strHashCodeGenerator += this.getBean().hashCode();
		}
		if(this.getDepvalues() != null){
        	strHashCodeGenerator += this.getDepvalues().hashCode();
		}
		if(this.getName() != null){
        	strHashCodeGenerator += this.getName().hashCode();
		}
		return strHashCodeGenerator.hashCode();

	}


	/**
	 * Returns a string representation of this object
	 * @return String
	 */
	public String toString() {
			// One field per line, prefixed by the runtime class name. The version is not printed.
			return
			getClass().getName()   + "\n" +
			"    bean                 : " + getBean() + "\n" +
			"    codenumber           : " + getCodenumber() + "\n" +
			"    depnames             : " + getDepnames() + "\n" +
			"    depvalues            : " + getDepvalues() + "\n" +
			"    name                 : " + getName() + "\n" +
			"    pattern              : " + getPattern() + "\n" +
			"\n";

	}

}
