/*
 * Serializable holder for a business unit's id, name, type code, role and permission value, with
 * checks that classify it by the type code and the role string.
 */
package com.fensaro.jointforce.common.model;

import java.io.Serializable;

public class Bu implements Serializable
{
   
   private static final long serialVersionUID = 8401230954736920876L;
   private Long buId;
   private String buName;
   private Integer butype;
   private String role;
   //BU的权限
   private Integer permission;
   /**
    * No shown method sets this field; isShareBu() reads role instead.
    */
   private boolean isShareBu;
   
   public Bu(Long buId,String buName,Integer butype,String role,Integer permission)
   {
      this.buId = buId;
      this.buName = buName;
      this.butype = butype;
      this.role = role;
      this.permission = permission;
   }

   public String getRole()
   {
      return role;
   }

   public void setRole(String role)
   {
      this.role = role;
   }

   public Long getBuId()
   {
      return buId;
   }

   public void setBuId(Long buId)
   {
      this.buId = buId;
   }

   public String getBuName()
   {
      return buName;
   }

   public void setBuName(String buName)
   {
      this.buName = buName;
   }

   public Integer getButype()
   {
      return butype;
   }

   public void setButype(Integer butype)
   {
      this.butype = butype;
   }

   public Integer getPermission()
   {
      return permission;
   }

   public void setPermission(Integer permission)
   {
      this.permission = permission;
   }

   /**
    * Decides from role alone, case-insensitively, and role must be non-null.
    */
   public boolean isShareBu()
   {
      if(role.equalsIgnoreCase("sharebum")){
         return true;
      }
      return false;
   }

   /**
    * butype 2 gives true; null or any other code gives false.
    */
   public boolean isTeam(){
	   if(butype!=null && butype.equals(2)){
	      return true;
	   }
	   return false;
   }
   
   public boolean isBizUnit()
   {
      if(butype!=null && butype.equals(1)){
         return true;
      }
      return false;
   }
   
   /**
    * True only for type 1 with role "OWNER" in any letter case; role must be non-null when butype
    * is 1.
    */
   public boolean isBuOwner(){
      if( butype!=null && butype.equals(1)
            && role.equalsIgnoreCase("OWNER")){
         return true;
      }
      return false;
   }
}
