/*
 * Reads and advances Beancode counter rows, keyed by bean, depvalues and name, and turns a row's
 * pattern into a code. findById returns the row for a key and creates a missing one from the
 * bean's row whose depvalues is the text "null". getCode then raises that row's counter, saves it
 * through save, and expands the placeholders with the counter, date prefixes from getDate and an
 * optional auto value. Runtime failures are wrapped in identifyException.
 */
package com.synezo.identify;

import java.util.List;

import org.hibernate.Session;

/*
 * Identify
 */
public class BeancodesHome_Plain {

    /**
     * Takes the first row for the bean. A depnames equal to the text "null", in any case, means no
     * dependencies and yields null; otherwise the names are split on "::", so "year::client" gives
     * two entries.
     */
    public String[] getDeps(Session hms,String bean) throws identifyException {
    	try {
    		String[] deps;
    		String sql="FROM Beancode where bean = :bean";
    		List l = hms.createQuery(sql).setParameter("bean", bean).list();
            if (l.size()==0) throw new identifyException("bean doesn't exists in beancodes table");

            Beancode bc = (Beancode) l.get(0);
            String s = bc.getDepnames();
            if (s.equalsIgnoreCase("null"))
            	deps = null;
            else
                deps = s.split("::");

    		return deps;
    	} catch (RuntimeException re) {
    		throw new identifyException("Error getting dependencies: " + re);
    	}
    }

    public void save(Session hms, Beancode instance) throws identifyException {
        try {
       		hms.saveOrUpdate(instance);
       } catch (RuntimeException re) {
             throw new identifyException("Error saving or updating instance: " + re);
       }
    }

    /**
     * Placeholders are checked in order and {y} wins over {m}, so "{y}{m}-{n}" gives "YY". A null
     * instance, or a pattern with neither placeholder, gives "YYMMDD".
     */
    public String getDateFormat(Beancode instance) {

    	if (instance==null) return "YYMMDD";
    	String pat = instance.getPattern();
        if ( pat.contains("{y}") )
        	return "YY";
        if ( pat.contains("{m}") )
        	return "YYMM";
    	return "YYMMDD";
    }

    /**
     * The current date is always eight digits in year, month, day order; this keeps its first l
     * digits, so 4 gives the year, 6 the year and month, and 8 the whole date.
     */
    public String getDate(int l) throws identifyException {
    	try {
	    	DateConversor dc = new DateConversor();
	    	String res = dc.fromIntToString(dc.getCurrentIntDate());
	    	return res.substring(0,l);
    	} catch(Exception e) {
    		throw new identifyException("Error getting date: " + e);
    	}
    }

    /**
     * Raises the stored counter, saves it and expands the pattern with it, so the stored counter
     * is the last assigned value. Zero padding keeps the old width, so "0099" becomes "0100". Past
     * that width the counter grows, so "999" becomes "1000". A counter that is not numeric fails
     * here and is wrapped.
     */
    public String getCode(Session hms, Beancode instance, String auto) throws identifyException {
    	try {
	    	String pat = instance.getPattern();
	    	String num = instance.getCodenumber();
	        String num2 = Integer.toString(Integer.parseInt(num)+1);
	        while (num2.length()<num.length()) {
	        	num2 = "0" + num2;
			}
	        instance.setCodenumber(num2);
	        save(hms,instance);

	        // Each placeholder is "{x}": d, m, y for dates, a for the auto value, anything else for the number
	        String res = null;
	        // Each pass finds the first "{", keeps the text before it, appends the expansion and
	        // skips the three characters of the placeholder. With counter "0100", "A-{y}/{n}"
	        // becomes "A-", then four year digits, then "/0100". A null auto drops {a}.
	        while ( pat.contains("{") ) {
	        	int i = pat.indexOf("{");
				res = pat.substring(0,i);
			    if (pat.charAt(i+1)=='d') {
			    	res = res + getDate(8);
			        pat = res.concat(pat.substring(i+3,pat.length()));
	            } else if (pat.charAt(i+1)=='a') {
	            	if (auto!=null) res = res + auto;
			        pat = res.concat(pat.substring(i+3,pat.length()));
			    } else if (pat.charAt(i+1)=='m') {
			    	res = res + getDate(6);
			        pat = res.concat(pat.substring(i+3,pat.length()));
			    } else if (pat.charAt(i+1)=='y') {
			    	res = res + getDate(4);
			        pat = res.concat(pat.substring(i+3,pat.length()));
			    } else {
			    	res = res + num2;
			        pat = res.concat(pat.substring(i+3,pat.length()));
			    }
			}

	    	return pat;
    	} catch (Exception e) {
        	throw new identifyException("Error getting code: " + e);
        }
    }


    /**
     * A missing key named "date" gives null. A missing key with any other name is built by copying
     * depnames, pattern and counter from the bean's first row whose depvalues is "null", and is
     * then saved. With no such row, l.get(0) fails and the error is wrapped.
     */
    public Beancode findById( Session hms, BaseBeancode.PKey id) throws identifyException {
        try {
             Beancode instance = (Beancode) hms.get("com.synezo.identify.Beancode", id);
             if (instance!=null) return instance;
             if (id.getName().equalsIgnoreCase("date")) return null;
     		 String sql="FROM Beancode where bean = :bean AND depvalues = 'null'";
             List l = hms.createQuery(sql).setParameter("bean", id.getBean()).list();
             Beancode bc = (Beancode) l.get(0);
        	 Beancode newbc = new Beancode();
             newbc.setid(id);
             newbc.setDepnames(bc.getDepnames());
             newbc.setPattern(bc.getPattern());
             newbc.setCodenumber(bc.getCodenumber());
             save(hms,newbc);
             return newbc;
        } catch (RuntimeException re) {
             throw new identifyException("Error looking for instance: " + re);
        }
    }
}
