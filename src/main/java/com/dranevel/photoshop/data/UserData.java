/*
 * Holds the signed-in user's profile and keeps one shared instance of it. The instance starts from
 * the defaults of the empty constructor. setInstance can swap it for another object, such as one
 * built by the JSON constructor from a server reply, and any later getInstance call then returns
 * the new object.
 */
package com.dranevel.photoshop.data;

import org.json.JSONObject;

public class UserData 
{
	private static UserData _instance;
	private String Uid;
	private String Headimg;
	private String Name;
	private String Nickname;
	private String Mobile;
	private String Gender;
	private String Mail;
	private String Address;
	private String Des;
	private int Role;
	private int FriendCount;
	private int FollowerCount;
	private int NewReply;
	
	/**
	 * The defaults are empty strings, role 1, zero counts and a fixed placeholder description, so
	 * no getter returns null on a fresh object.
	 */
	public UserData()
	{
		Uid = "";
		Headimg ="";
		Name="";
		Nickname="";
		Mobile="";
		Gender="";
		Mail="";
		Address="";
		Des="这家伙很懒,什么都没有留下";
		Role=1;
		FriendCount=0;
		FollowerCount=0;
		NewReply=0;
	}
 	/**
 	 * Missing keys give empty strings and 0 for numbers, so Role becomes 0 here rather than the
 	 * default 1. An empty description is replaced with a placeholder text.
 	 */
 	public UserData(JSONObject json)
 	{
 		Uid = json.optString("Uid");
 		Headimg = json.optString("Headimg");
 		Nickname = json.optString("Nickname");
 		Role = json.optInt("Role");
 		Mobile = json.optString("Mobile");
 		Gender = json.optString("Gender");
 		Mail = json.optString("Mail");
 		Address = json.optString("Address");
 		Name = json.optString("Name");
 		FriendCount = json.optInt("FriendCount");
 		FollowerCount = json.optInt("FollowerCount");
 		NewReply=json.optInt("NewReply");
 		Des = json.optString("Des");
 		if(Des.equals(""))
 			Des="这家伙很懒什么都没有留下";
 	}
 	
 	public static UserData getInstance() 
	{
		if (_instance == null) 
		{
			_instance = new UserData();
		}
 		return _instance;
	}
 	
 	/**
 	 * Replaces the shared instance outright. Passing null makes the next getInstance build a fresh
 	 * default object.
 	 */
 	public static void setInstance(UserData udata) 
	{
		_instance = udata;
	}
	public void setIsfree(String isfree) {
		this.Uid = Uid;
		
	}


	public String getUid() {
		return Uid;
	}
	
	public String getDes() {
		return Des;
	}

	public void setHeadimg(String headimg) {
		this.Headimg = headimg;
	}

	public String getHeadimg() {
		return Headimg;
	}

	public void setNickname(String Nickname) {
		this.Nickname = Nickname;
	}
	
	public String getNickname() {
		return Nickname;
	}
	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}
	
	public String getMobile() {
		return Mobile;
	}
	
	public void setGender(String Gender) {
		this.Gender = Gender;
	}
	
	public String getGender() {
		return Gender;
	}
	
	public void setMail(String Mail) {
		this.Mail = Mail;
	}
	
	public String getMail() {
		return Mail;
	}
	
	public void setAddress(String Address) {
		this.Address = Address;
	}
	
	public String getAddress() {
		return Address;
	}
	
	public void setRole(int Role) {
		this.Role = Role;
	}
	
	/**
	 * The role is returned as text, so role 1 becomes "1".
	 */
	public String getRole() {
		return String.valueOf(Role);
	}
	
	public String getName() {
		return Name;
	}
	
	
	public int getFriendCount() {
		return FriendCount;
	}
	
	public int getFollowerCount() {
		return FollowerCount;
	}
	public int getNewReply() {
		return NewReply;
	}
	
	public void setNewReply(int num) {
		this.NewReply=num;
	}
	
}
