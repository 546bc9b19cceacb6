package com.valtarex.avworks.services;

import com.valtarex.lib.database.SqlCmd;
import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionNoValue;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.text.CollationKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ConnectionPath {

    public static String[] getConnectionPaths(int serverID, int nmmid) throws ExceptionNoValue {
        try {
            Vector vPaths = new Vector();
            ServerInfo serverInfo = ServersDb.getServerInfo(serverID);
            InterfaceInfo[] myInterfaceInfo;

            String conditionalString = decodeString("") + Integer.toString(serverID) + "" +
                                        decodeString("") + decodeString("") + Integer.toString(1) + "";
            myInterfaceInfo = InterfacesDb.getInterfaceInfoList(conditionalString);
            for (int y=0;y<myInterfaceInfo.length;y++) {
                InterfaceInfo interfaceInfoParent = myInterfaceInfo[y];
                ApplianceInfo applianceInfoParent = AppliancesDb.getApplianceInfo(interfaceInfoParent.getApplianceID());
                // only appliances managed by the requested NMM
                int check = applianceInfoParent.getNmmID();
                if (check!=nmmid) {
                    continue;
                }
                int findApplianceID = interfaceInfoParent.getApplianceID();
                Vector vPathsList = getUpstreamConnectionPaths(findApplianceID);
                if (vPathsList.size()>0) {
                    for (int x=0;x<vPathsList.size();x++) {
                        String pathName = (String)vPathsList.elementAt(x);
                        pathName += parseSwitchName(applianceInfoParent.getName()) + "" + interfaceInfoParent.getName() + "" + serverInfo.getName();
                        vPaths.add(pathName);
                    }
                    continue;
                }
                String pathName = null;
                if (applianceInfoParent.getNmmID()!=2) {
                    pathName = applianceInfoParent.getName() + "" + applianceInfoParent.getAddress() + "" + "" + getPortNumForConnPath(interfaceInfoParent) + interfaceInfoParent.getName() + "" + serverInfo.getName();
                }
                else {
                    pathName = applianceInfoParent.getName() + "" + applianceInfoParent.getAddress() + "" + "" + interfaceInfoParent.getName() + "" + serverInfo.getName();
                }
                vPaths.add(pathName);
            }
            if (vPaths.size()==0) {
                throw new ExceptionNoValue();
            }
            String[] sPaths = new String[vPaths.size()];
            vPaths.copyInto(sPaths);
            return sPaths;
        }
        catch (Exception e) {Trace.logError(decodeString(""),decodeString(""));}
        throw new ExceptionNoValue();
    }

  public static String[] getConnectionPaths(int serverID) throws ExceptionRequestFailed {

    try {
        ServerInfo serverInfo = ServersDb.getServerInfo(serverID);

        Set applianceSet = getUpstreamAppliances(serverInfo);

        ArrayList applianceList = new ArrayList(applianceSet);

        List pathList = null;

        if (applianceList.size() > 1)
            {
                Collections.sort(applianceList,new Comparator()
                {
                public int compare(Object o1, Object o2)
                {
                    ApplianceInfo appInfo1 = (ApplianceInfo) o1;
                    ApplianceInfo appInfo2 = (ApplianceInfo) o2;

                    CollationKey c = appInfo1.getNameKey();
                    CollationKey c2 = appInfo2.getNameKey();

                    if (c == null)
                        return appInfo1.getName().compareTo(appInfo2.getName());

                    if (c2 != null)
                        return appInfo1.getNameKey().compareTo(appInfo2.getNameKey());
                    else
                        return appInfo1.getName().compareTo(appInfo2.getName());
                  }
                }

                );
            }
            pathList = new ArrayList(applianceList.size());

            Iterator iterator = applianceList.iterator();

           while(iterator.hasNext()) {

                ApplianceInfo applianceInfo = (ApplianceInfo) iterator.next();

                pathList.add(applianceInfo.getName());
            }

            return (String[]) pathList.toArray(new String[pathList.size()]);
         }
         catch (ExceptionNoValue e)
         {
             return new String[0];
         }
}

    private static Set getUpstreamAppliances(UnitInfo unitInfo) throws ExceptionRequestFailed
    {
        Set applianceSet = new HashSet();

        try
        {
            int connectionType = unitInfo.isAppliance() ? 2 : 1;

            //get the interface info
            InterfaceInfo[] interfaceInfo = InterfacesDb.getInterfaceInfoList(new StringBuffer()
                    .append(decodeString("")).append(Integer.toString(unitInfo.getID())).append("")
                    .append(decodeString("")).append(decodeString("")).append(Integer.toString(connectionType)).append("")
                    .toString());

            //for each of the interface get the appliance parent
            for (int i = 0; i < interfaceInfo.length; i++)
            {
                //get the appliance info
                ApplianceInfo applianceInfo = AppliancesDb.getApplianceInfo(interfaceInfo[i].getApplianceID());

                //this recursively goes up and adds the appliances
                Set applianceParentSet = getUpstreamAppliances(applianceInfo);

                if (applianceParentSet.size() > 0)
                {
                    //add the parent's parent to the set we have
                    applianceSet.addAll(applianceParentSet);
                }
                else
                {
                    applianceSet.add(applianceInfo);
                }
            }
        }
        catch (ExceptionNoValue e)
        {
        }
        return applianceSet;
    }

	protected static Vector getUpstreamConnectionPaths(int applianceID) throws ExceptionRequestFailed {
				Vector vRet = new Vector();
		try {
					InterfaceInfo[] myInterfaceInfo;
            String conditionalValue=decodeString("")+Integer.toString(applianceID)+""+decodeString("")+decodeString("")+Integer.toString(2)+"";
            myInterfaceInfo =InterfacesDb.getInterfaceInfoList(conditionalValue);
            for (int i=0;i < myInterfaceInfo.length;i++)
            {
                                InterfaceInfo interfaceInfo = myInterfaceInfo[i];
                int childApplianceID = interfaceInfo.getApplianceID();
												 ApplianceInfo applianceInfoChild = AppliancesDb.getApplianceInfo(childApplianceID);
                // recursively read the pathways upstream of this appliance
                Vector vHigherPaths = getUpstreamConnectionPaths(childApplianceID);
								if (vHigherPaths.size()>0) {
										for (int j=0;j < vHigherPaths.size();j++) {
												String path = (String)vHigherPaths.elementAt(j);
												path += parseSwitchName(applianceInfoChild.getName()) + "";
												if (doesPathExist(vRet,path)) continue;
												vRet.add(path);
										}
										continue;
								}
								String path = applianceInfoChild.getName() + "" + applianceInfoChild.getAddress() + "" + "" + getPortNumForConnPath(interfaceInfo) + interfaceInfo.getName() + "";
								if (doesPathExist(vRet, path)) continue;
								vRet.add(path);
            }
        }
        catch (ExceptionNoValue e) {
        }
        return vRet;
			}

  public static String[] getConnectionPaths(int applianceID, boolean first, int nmmid) throws ExceptionNoValue {
        try {
            Vector vPaths = new Vector();

            ApplianceInfo applianceInfo = AppliancesDb.getApplianceInfo(applianceID);

            int check2 = applianceInfo.getNmmID();
            if (check2 != nmmid) {
                Trace.logError(decodeString(""),decodeString(""));
                throw new ExceptionNoValue();
            }

            InterfaceInfo[] myInterfaceInfo;
            myInterfaceInfo = InterfacesDb.
                              getInterfaceInfoList(decodeString("") + Integer.toString(applianceID));
            for (int x = 0; x < myInterfaceInfo.length;x++) {
                InterfaceInfo interfaceInfo = myInterfaceInfo[x];

                int connectionType = interfaceInfo.getConnType();

                if (connectionType==0)  {
                    String pathName = null;
                    if (applianceInfo.getNmmID()!=2) {
                        pathName = applianceInfo.getName () + "" + applianceInfo.getAddress ()+ "" + "" + getPortNumForConnPath(interfaceInfo) + interfaceInfo.getName();
                    }
                    else {
                        pathName = applianceInfo.getName () + "" + applianceInfo.getAddress ()+ "" + "" + interfaceInfo.getName ();
                    }
                    vPaths.add(pathName);
                }

                if (connectionType ==1) {

                    if (first) {

                        ServerInfo serverInfo = ServersDb.getServerInfo(interfaceInfo.getConnID());
                        String pathName = null;

                        if (applianceInfo.getNmmID()!=2) {
                            pathName = applianceInfo.getName () + "" + applianceInfo.getAddress ()+ "" + "" + getPortNumForConnPath(interfaceInfo) + interfaceInfo.getName() + "" + serverInfo.getName();
                        }
                        else {
                            pathName = applianceInfo.getName () + "" + applianceInfo.getAddress () + "" + "" + interfaceInfo.getName() + "" + serverInfo.getName();
                        }

                        vPaths.add(pathName);

                    }

                }

                if (connectionType == 2) {
                    int newApplianceId=interfaceInfo.getConnID ();
                    Vector vPathsList = getDownstreamConnectionPaths(newApplianceId, first);
                    if (vPathsList.size()>0) {
                      for(int y = 0;y<vPathsList.size();y++) {
                         String pathName = (String)vPathsList.elementAt(y);
                         pathName = applianceInfo.getName() + "" + applianceInfo.getAddress() + "" + "" + getPortNumForConnPath(interfaceInfo) + pathName;
                         if (doesPathExist(vPaths, pathName)) continue;
                         vPaths.add(pathName);
                       }
                    }
                 }
            }

            if(vPaths.size()==0)
                throw new ExceptionNoValue();

            String[] sPaths = new String[vPaths.size()];
            vPaths.copyInto(sPaths);
            return sPaths;
        }
        catch (Exception e) {Trace.logError(decodeString(""),decodeString(""));}
        throw new ExceptionNoValue();
    }
		protected static Vector getDownstreamConnectionPaths(int applianceID, boolean first) throws ExceptionRequestFailed {
				InterfaceInfo[] myInterfaceInfo = null;
				ApplianceInfo applianceInfo = null;
				Vector vRet = new Vector();
				try {
								applianceInfo = AppliancesDb.getApplianceInfo(applianceID);
								myInterfaceInfo = InterfacesDb.getInterfaceInfoList(decodeString("")+Integer.toString(applianceID));
								for (int i=0;i < myInterfaceInfo.length;i++) {
												InterfaceInfo interfaceInfo = myInterfaceInfo[i];

                                if (interfaceInfo.getConnType () == 0) {
                                    String pathName = parseSwitchName (applianceInfo.getName ()) + "" + interfaceInfo.getName ();
                                    vRet.add (pathName);
                                }

                                if (interfaceInfo.getConnType() == 1) {
                                    if (first) {
                                        ServerInfo serverInfo = ServersDb.getServerInfo(interfaceInfo.getConnID());
                                        String pathName = parseSwitchName (applianceInfo.getName ()) + "" + interfaceInfo.getName () + "" + serverInfo.getName ();
                                        vRet.add (pathName);
                                    }

                                }

                                if (interfaceInfo.getConnType() == 2) {
                                    int newApplianceId=interfaceInfo.getConnID ();

                                    // recursively come down to follow the connected pathway
                                    Vector vPathsList;
                                    vPathsList = getDownstreamConnectionPaths(newApplianceId, first);

                                    if (vPathsList.size()>0) {
                                        for(int y = 0;y<vPathsList.size();y++) {
                                            String pathName = (String)vPathsList.elementAt(y);
                                            pathName = parseSwitchName(applianceInfo.getName()) + "" + pathName;
                                            if (doesPathExist(vRet,pathName)) continue;
                                            vRet.add(pathName);
                                        }
                                    }
                                }

								}
				}
				catch (ExceptionNoValue e) {
								Trace.logError(decodeString(""),decodeString(""));
				}
				return vRet;
		}
		public static void setConnectionPath(String path, int serverID) throws ExceptionRequestFailed {
				InterfaceInfo[] myInterfaceInfo;
				ApplianceInterface applianceInterface = getApplianceInterface(path);
				try {
            int applianceID;
            ApplianceInfo applianceInfo[] = AppliancesDb.
                    getAllAppliances(decodeString("") +
                                     SqlCmd.
                                     quote(applianceInterface.
                                           getApplianceName()));

            if (applianceInfo.length == 1) {

                applianceID = applianceInfo[0].getID();
            } else {
                throw new ExceptionRequestFailed();
            }

                myInterfaceInfo = InterfacesDb.
                                  getInterfaceInfoList(decodeString("") + Integer.toString(applianceID) +
                                                       "" + decodeString("") + decodeString("") +
                                       SqlCmd.
                                       quote(applianceInterface.
                                             getInterfaceName()) + "");
                int interfaceLength = myInterfaceInfo.length;

                if (interfaceLength!=1) {
                    throw new ExceptionRequestFailed();
                }

                ServersDb.getServerInfo(serverID);
                myInterfaceInfo[0].setConnType (1);
								//will be 1 & only 1 unless something has gone wrong
								myInterfaceInfo[0].setConnID (serverID);
								InterfacesDb.modify(myInterfaceInfo[0]);
				}
				catch (Exception e) {Trace.logError(decodeString(""),decodeString(""));throw new ExceptionRequestFailed();}
        return;
		}
		public static void removeConnectionPath(String path, int serverID) throws ExceptionRequestFailed {
				InterfaceInfo[] myInterfaceInfo;
				ApplianceInterface applianceInterface = getApplianceInterface(path);
				try {
            ApplianceInfo applianceInfo[] = AppliancesDb.
                    getAllAppliances(decodeString("") +
                                     SqlCmd.
                                     quote(applianceInterface.
                                           getApplianceName()));
            int applianceID = applianceInfo[0].getID();
            myInterfaceInfo = InterfacesDb.
                              getInterfaceInfoList(decodeString("") + Integer.toString(
                                      applianceID) +
                                                   "" + decodeString("") + decodeString("") +
                                                   SqlCmd.
                                                   quote(applianceInterface.
                    getInterfaceName()) + "" +
                                                   decodeString("") + decodeString("") +
                                                   Integer.toString(serverID) +
                                                   "");
                                //will be 1 & only 1 unless something has gone wrong
								myInterfaceInfo[0].setConnType (0);
								myInterfaceInfo[0].setConnID(0);
								InterfacesDb.modify(myInterfaceInfo[0]);
				}
				catch (Exception e) {Trace.logError(decodeString(""),decodeString(""));throw new ExceptionRequestFailed();}
		}
		protected static boolean doesPathExist(Vector vPaths, String path) {
				boolean doesExist = false;
				for (int i=0;i < vPaths.size();i++) {
								if (((String)vPaths.elementAt(i)).equals(path)) {
												doesExist = true;
												break;
								}
				}
				return  doesExist;
		}
		public static ApplianceInterface getApplianceInterface(String path) throws ExceptionRequestFailed {
				String interfaceName = "";
				String applianceName ="";
				try {
								int x = path.lastIndexOf("");
								if (x==-1) {
												Trace.logError(decodeString(""),decodeString(""));
												throw new ExceptionRequestFailed();
								}
								//get appliance name
								applianceName = path.substring(0,x).trim();
								//get interface name
								interfaceName = path.substring(x+1).trim();

								if (applianceName.length()==0 || interfaceName.length()==0) {
												Trace.logError(decodeString(""),decodeString(""));
												throw  new ExceptionRequestFailed();
								}

                x = applianceName.lastIndexOf ("");

          				if (x != -1) {

                                String tmpApplianceName = applianceName.substring (0, x).trim ();

                                int y = tmpApplianceName.lastIndexOf ("");
                                if (y != -1)
                                    tmpApplianceName = tmpApplianceName.substring(y+1).trim();
								y = tmpApplianceName.indexOf ("");
								String switchName = tmpApplianceName.substring(0,y);
								ApplianceInfo[] applianceInfo = AppliancesDb.getAllAppliances(decodeString("")+SqlCmd.quote(switchName));
                int applianceID = 0;

                  if (applianceInfo.length==1) {
                        applianceID = applianceInfo[0].getID();
                  } else {
                        throw new ExceptionRequestFailed();
                  }

								applianceName = applianceID+"" +applianceName.substring(x+1).trim();
							}
				}
				catch (Exception e) {Trace.logError(decodeString(""),decodeString(""));throw new ExceptionRequestFailed();}
				return new ApplianceInterface(applianceName,interfaceName);
		}

  protected static String getPortNumForConnPath(InterfaceInfo interfaceInfo)
  {
      int portNum = interfaceInfo.getPortNum();
      String retStr = "";
      if (portNum > 0)
          retStr = ""+portNum+"";
      return retStr;
  }

  public static String parseSwitchName(String switchName) {
        int x = switchName.indexOf(':');
        if (x==-1)
            return switchName;
        return switchName.substring(x+1).trim();
}

    public static int parseSwitchNameForParentID(String switchName) {
        int x = switchName.indexOf(':');

        if (x==-1)
            return 0;
        return Integer.parseInt(switchName.substring(0,x).trim());
 }

    private static String decodeString(String s)
    {
        char[] ca = s.toCharArray();
        int len = ca.length;
        for (int i=0; i < len; i++) {
            char c;
            switch (i % 5) {
                case 0: c = (char)(ca[i] ^ (char)0x0f); break;
                case 1: c = (char)(ca[i] ^ (char)0x52); break;
                case 2: c = (char)(ca[i] ^ (char)0x36); break;
                case 3: c = (char)(ca[i] ^ (char)0x7d); break;
                default: c = (char)(ca[i] ^ (char)0x59); break;
            }
            ca[i] = c;
        }
        return new String(ca);
	}

}
