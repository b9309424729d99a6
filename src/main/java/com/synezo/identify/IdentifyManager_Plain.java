/*
 * Hands out generated codes through BeancodesHome_Plain. A key made of the bean name, dependency
 * values and the name "code" or "date" selects a counter row, which is found or created and then
 * advanced. getId(Object, String) builds that key from an object's class name and its dependency
 * values, read from getters or the current date. It and getId(String) run each attempt in a
 * HibernateUtil transaction and loop until one commits. getIdbyName and getDate use the caller's
 * session and do not retry. A single shared instance comes from singleton.
 */
package com.synezo.identify;

import java.lang.reflect.Method;

import javax.persistence.OptimisticLockException;

import org.hibernate.Session;
import org.hibernate.exception.ConstraintViolationException;

import utils.hibernate.HibernateUtil;

public class IdentifyManager_Plain {

    private static IdentifyManager_Plain theManager = null;

    protected IdentifyManager_Plain() {}

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static IdentifyManager_Plain singleton() {
    	if (theManager == null) {
    		theManager = new IdentifyManager_Plain();
    	}
    	return theManager;
    } 
	
	/**
	 * With no "date" row for the bean, the plain current yyyymmdd is returned. Otherwise a true
	 * now advances that row and returns its expanded code, and false returns only the date format
	 * implied by its pattern.
	 */
	public String getDate(Session hms, String name, boolean now) throws identifyException {
		BeancodesHome_Plain bc = new BeancodesHome_Plain();
        BaseBeancode.PKey bi = new BaseBeancode.PKey();
        bi.setBean(name);
        bi.setDepvalues("null");
        bi.setName("date");
        Beancode b = bc.findById(hms,bi);
        if (b==null) return bc.getDate(8);
        if (now) return bc.getCode(hms,b,null);
        return bc.getDateFormat(b);
	}


    public String getIdbyName(Session hms, String name) throws identifyException {
		BeancodesHome_Plain bc = new BeancodesHome_Plain();
        BaseBeancode.PKey bi = new BaseBeancode.PKey();
        bi.setBean(name);
        bi.setDepvalues("null");
        bi.setName("code");
        Beancode b = bc.findById(hms,bi);
        // The key's name is "code", so findById returns a row or throws, and b is not null here.
        return bc.getCode(hms,b,null);
	}
	
    public String getId(Object k) throws identifyException {
    	return getId(k,null);
    }
    
    /**
     * Each attempt opens its own transaction. A commit that fails on the version check rolls back
     * and retries. An identifyException rolls back and is rethrown; any other exception rolls back
     * and is thrown as identifyException.
     */
    public String getId(String name) throws identifyException {
    	BeancodesHome_Plain bc = new BeancodesHome_Plain();
        BaseBeancode.PKey bi = new BaseBeancode.PKey();
        
        
        bi.setBean(name);
        bi.setDepvalues("null");
        bi.setName("code");
        
        Session myhms = null;
        boolean correctid = false;
        String code = "";
        
        while(!correctid){
        	
       
        	try{
        		HibernateUtil.beginTransaction();
        		myhms = HibernateUtil.getSession();
	        	Beancode b = bc.findById(myhms,bi);
	        	code = bc.getCode(myhms,b,null);
	        	HibernateUtil.commitTransaction();
	        	correctid = true; 
	        	
	        } catch(identifyException e) {
	        	HibernateUtil.rollbackTransaction();
	        	throw e;
	        } catch(Exception e) {
	        	correctid = false;
	        	HibernateUtil.rollbackTransaction();
	        	if (!(e instanceof OptimisticLockException)) throw new identifyException("Error getting id: " + e);
	        }  
        	
        }
        
        return code;
    }

    public String getId(Object k, String auto) throws identifyException {
		BeancodesHome_Plain bc = new BeancodesHome_Plain();
        boolean correctid = false;
        String code = "";
        Session myhms = null;
        while(!correctid){
	        try {
	        	
	        	HibernateUtil.beginTransaction();
	        	myhms = HibernateUtil.getSession();
	        	
		        // The dependency names come from the row named after the object's simple class
		        // name. With none, depvalues stays the text "null", which matches the template
		        // row.
		        String[] dep = bc.getDeps(myhms,k.getClass().getSimpleName());
		        String values = "null";
		        if (dep!=null) {
		        	values="";
			        try {
			        	Method m;
			            Class bk = k.getClass();
			            for(int i=0;i<dep.length;i++) {
			            	// The {a}, {y}, {m} and {d} names match in any case. Any other name is
			            	// read through a getter on k.
			            	String depName = dep[i].toLowerCase();
			            	if (depName.equalsIgnoreCase("{a}"))
			            		values = values+auto+"::";
			            	else if (depName.equalsIgnoreCase("{y}"))
			            		values = values+bc.getDate(4)+"::";
				            else if (depName.equalsIgnoreCase("{m}"))
				            	values = values+bc.getDate(6)+"::";
				            else if (depName.equalsIgnoreCase("{d}"))
				            	values = values+bc.getDate(8)+"::";
			            	else {
			            		// Only the first letter is raised, after the whole name was
			            		// lowercased. So a dependency "ClientId" calls getClientid, and
			            		// the getter must carry that exact name and take no arguments.
			            		depName = depName.substring(0, 1).toUpperCase() + depName.substring(1, depName.length());
			                    m = bk.getMethod("get"+depName,null);
			                    values = values+m.invoke(k).toString()+"::";
			            	}
			            }
			        } catch (Exception e) {
			        	throw new identifyException("Beancode not found: " + e);
			        }
			        // Drops the trailing "::", so "A::7::" becomes "A::7".
			        values = values.substring(0, values.length()-2);
		        }
		        BaseBeancode.PKey bi = new BaseBeancode.PKey();
		        bi.setBean(k.getClass().getSimpleName());
		        bi.setDepvalues(values);
		        bi.setName("code");
		        Beancode b = bc.findById(myhms,bi);
		        code = bc.getCode(myhms,b,auto);
		        
		        HibernateUtil.commitTransaction();
		        correctid = true;
	        
	         } catch(identifyException e) {
	        	HibernateUtil.rollbackTransaction();
		        throw e;
	         } catch(Exception e) {
	        	 correctid = false;
	        	 HibernateUtil.rollbackTransaction();
	        	 // Retries a lost version check, or a new row that another thread stored first
	        	 if (!(e instanceof OptimisticLockException || e.getCause() instanceof ConstraintViolationException))
	        		 throw new identifyException("Error getting id: " + e);
	         }
           
	        
        }
        return code;
    }
}
