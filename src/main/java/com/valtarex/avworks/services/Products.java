package com.valtarex.avworks.services;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.util.StringUtilities;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class Products
{
    static public void main(String[] args)
    {
        if (args!=null && args.length>0)
        {
            displayProductsFile(args[0]);
            return;
        }
        
        // Open the output and input streams
        PrintWriter out = null;
        BufferedReader in = null;
        
        try
        {
            out = new PrintWriter(new BufferedWriter(new FileWriter(unscramble(""))), true);
        }
        catch (IOException io)
        {
            Trace.logError(unscramble(""), unscramble(""));
            return;
        }
        
        try
        {
            in = new BufferedReader(new FileReader(unscramble("")));
        }
        catch (FileNotFoundException fnf)
        {
            Trace.logError(unscramble(""), unscramble(""));
            return;
        }
        
        out.println(unscramble(""));
        out.println(unscramble(""));
        out.println(unscramble(""));
        out.println(unscramble(""));
        out.println(unscramble(""));
        
        String line = null;
        try
        {
            String linePrefix = unscramble("");
            while((line = in.readLine()) != null)
            {
                line = line.trim();
                if (line.startsWith(linePrefix))
                {
                    line = line.substring(linePrefix.length());
                    
                    StringBuffer outStr = new StringBuffer();
                    StringTokenizer nameTokens = new StringTokenizer(line, "");
                    
                    String productToken = nameTokens.nextToken().trim();
                    String modelToken = nameTokens.nextToken().trim();
                    String buildToken = nameTokens.nextToken().trim();
                    
                    int sep = productToken.indexOf("");
                    String product = productToken.substring(0, sep);
                    String vendor  = StringUtilities.toTwoByteAsciiHex(productToken.substring(sep+1));
                    String model = StringUtilities.toTwoByteAsciiHex(modelToken);
                    
                    outStr.append(product);
                    outStr.append("");
                    outStr.append(vendor);
                    outStr.append("");
                    outStr.append(model);
                    outStr.append("");
                    outStr.append(buildToken);
                    
                    out.println(outStr.toString());
                    
                    if (AVWorksBranding.mode!=0)
                    {
                        break;                        
                    }
                }
            }
        }
        catch (Exception io)
        {
            Trace.logError(unscramble(""), unscramble("")+io.getMessage());
            return;
        }
    }
    
    static private void displayProductsFile(String fileName)
    {
        try
        {
            // Open and read the products file
            File modelFile = new File(fileName);
            if (AVWorksBranding.mode==0)
            {
                if (modelFile.exists()==false)
                {
                    Trace.logInfo(unscramble(""),unscramble("")+fileName);
                    return;
                }
                else
                    Trace.logInfo(unscramble(""),unscramble("")+fileName);
            }
            FileInputStream is = new FileInputStream(modelFile);
            Properties p = new Properties();
            p.load(is);
            is.close();
            Trace.logInfo(unscramble(""), unscramble(""));
            Enumeration elements = p.propertyNames();
            while (elements.hasMoreElements())
            {
                String id           = (String)elements.nextElement();
                String info         = p.getProperty(id);
                StringTokenizer st  = new StringTokenizer(info, "");
                String vendor       = st.nextToken().trim();
                vendor              = StringUtilities.fromTwoByteAsciiHex(vendor);
                String model        = st.nextToken().trim();
                model               = StringUtilities.fromTwoByteAsciiHex(model);
                String build        = st.nextToken().trim();
              
                StringBuffer buffer  = new StringBuffer();
                buffer.append(id);
                buffer.append("");
                buffer.append(vendor);
                buffer.append("");
                buffer.append(model);
                buffer.append("");
                buffer.append(build);
                
                System.out.println(buffer.toString());
                if (AVWorksBranding.mode!=0)
                {
                    return;
                }
            }
            return;
        }
        catch (Exception e)
        {
            Trace.logError(unscramble(""), unscramble("")+e.getMessage());
        }
    }
    
    // Maps a model type to its product ID
    static public int getProductIDForModelType(int modelType) throws ExceptionNoValue
    {
        if (AVWorksBranding.mode==0) 
            switch (modelType)
            {
                case 7:
                    return 4;
                case 8:
                    return 5;
                case 9:
                    return 1;
                case 10:
                    return 2;
                case 11:
                    return 3;
                case 12:
                    return 6;
                case 13:
                    return 7;
                case 14:
                    return 20;
                case 15:
                    return 21;
                case 16:
                    return 22;
                case 22:
                    return 25;
                case 23:
                    return 26;
                case 34:
                    return 23;
                case 35:
                    return 24;
                case 36:
                    return 27;
                case 37:
                    return 28;
                case 38:
                    return 29;
                case 52:
                    return 35;
                case 53:
                    return 36;
                case 57:
                    return 30;
                case 58:
                    return 31;
                case 59:
                    return 32;
                case 60:
                    return 33;
                case 66:
                    return 37;
                case 67:
                    return 38;
                case 72:
                    return 39;
                case 73:
                    return 40;
                case 74:
                    return 41;
                case 75:
                    return 42;
                case 76:
                    return 43;
                default:
                    return Integer.MAX_VALUE;
            }
        return modelType;
    }
    
    static private Hashtable sysObjectIdTable = null;
    static public int getProductIDForSysObjectId (String sysObjectId)
    {
        if (sysObjectId==null)
        {
            return Integer.MAX_VALUE;
        }
        
        int len = sysObjectId.length();
               
        if (AVWorksBranding.mode!=0)
            return len;
        
        if (len>0)
        {
            if (AVWorksBranding.mode==0)
                if (sysObjectIdTable==null)
                {
                    // Lazily built lookup of sysObjectId to product ID
                    sysObjectIdTable = new Hashtable();                

                    sysObjectIdTable.put(unscramble(""),new Integer(23));
                    sysObjectIdTable.put(unscramble(""),new Integer(24));
                    sysObjectIdTable.put(unscramble(""),new Integer(1));
                    sysObjectIdTable.put(unscramble(""),new Integer(2));
                    sysObjectIdTable.put(unscramble(""),new Integer(3));
                    sysObjectIdTable.put(unscramble(""),new Integer(4));
                    sysObjectIdTable.put(unscramble(""),new Integer(5));
                    sysObjectIdTable.put(unscramble(""),new Integer(6));
                    sysObjectIdTable.put(unscramble(""),new Integer(7));
                    sysObjectIdTable.put(unscramble(""),new Integer(20));
                    sysObjectIdTable.put(unscramble(""),new Integer(21));
                    sysObjectIdTable.put(unscramble(""),new Integer(22));
                    sysObjectIdTable.put(unscramble(""),new Integer(25));
                    sysObjectIdTable.put(unscramble(""),new Integer(26));
                    sysObjectIdTable.put(unscramble(""),new Integer(27));
                    sysObjectIdTable.put(unscramble(""),new Integer(28));
                    sysObjectIdTable.put(unscramble(""),new Integer(29));
                    sysObjectIdTable.put(unscramble(""),new Integer(30));
                    sysObjectIdTable.put(unscramble(""),new Integer(31));
                    sysObjectIdTable.put(unscramble(""),new Integer(32));
                    sysObjectIdTable.put(unscramble(""),new Integer(33));
                    sysObjectIdTable.put(unscramble(""),new Integer(35));
                    sysObjectIdTable.put(unscramble(""),new Integer(36));
                    sysObjectIdTable.put(unscramble(""),new Integer(37));
                    sysObjectIdTable.put(unscramble(""),new Integer(38));
                    sysObjectIdTable.put(unscramble(""),new Integer(39));
                    sysObjectIdTable.put(unscramble(""),new Integer(40));
                    sysObjectIdTable.put(unscramble(""),new Integer(41));
                    sysObjectIdTable.put(unscramble(""),new Integer(42));
                    sysObjectIdTable.put(unscramble(""),new Integer(43));
                }

            Integer product = (Integer)sysObjectIdTable.get(sysObjectId);
            if (AVWorksBranding.mode==0)
                if (product==null)
                    return Integer.MAX_VALUE;
            return product.intValue();                        
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Return "aggregator id" for a certain device vendor.
     * @param vendor device's vendor name
     * @return aggregator id
     */
    static public int getAggProductByVendor(String vendor)
    {
        if (vendor.equalsIgnoreCase(unscramble("")))
        {
            return 101;
        }
        if (vendor.equalsIgnoreCase(unscramble("")))
        {
            return 102;
        }            
        if (vendor.equalsIgnoreCase(unscramble("")))
        {
            return 103;
        }            
        if (vendor.equalsIgnoreCase(unscramble("")))
        {
            return 104;
        }            
        if (vendor.equalsIgnoreCase(unscramble("")))
        {
            return 105;
        } 
        if (vendor.equalsIgnoreCase(unscramble("")))
        {
            return 106;
        }        
        return 101;
    }
    
    static public boolean isCascadeSwitch(int productID)
    {
        switch (productID)
        {
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 34:
                return true;
        }
        return false;
    }
    
    // Check whether a product ID belongs to the CCMx50 switches family
    static public boolean isCCMx50Family (int productID)
    {        
        switch (productID)
        {
            case 28:
            case 29:
            case 27:
            case 35:
            case 36:
                return true;            
        }        
        return false;        
    }
    
    // Check whether a product ID belongs to the Nautilus switches family
    static public boolean isNautilusFamily (int productID)
    {        
        switch (productID)
        {
            case 30:
            case 31:
            case 32:
            case 33:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
                return true;            
        }        
        return false;        
    }
    
    static public boolean hasVMSupport (int productID)
    {
        switch (productID)
        {
            case 30:
            case 31:
            case 32:
            case 33:
            case 37:
            case 38:
            case 40:
            case 41:
            case 42:
            case 43:
                return true;
        }
        return false;
    }

    
    static public boolean requiresStrongEncryption (int productID)
    {
        switch (productID)
        {
            case 4:
            case 5:
            case 37:
            case 38:
            case 35:
            case 36:
            case 6:
            case 30:
            case 31:
                return true;
        }
        return false;
    }
    
    static public boolean hasUserAdminUserLevel (int productID)
    {        
        if (productID==4)
            return false;
        if (productID==37)
            return false;
        if (productID==5)
            return false;
        if (productID==38)
            return false;
        return true;
    }
    
    
    private static String unscramble(String scr) {
        char[] chars = scr.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            char c = chars[i];
            int j = 82;
            switch (i%5) {
            case 0: j = 124; break;
            case 1: j = 9;   break;
            case 2: j = 47;  break;
            case 3: j = 62;  break;
            }
            chars[i] = (char)(j ^ c);
        }
        return new String(chars);
    }
}
