package com.fensaro.jointforce.common.image;

import junit.framework.TestCase;

public class FileTypeJudgeTest extends TestCase {
	
	
	public void testGetType(){
		try{
			String type = FileTypeJudge.getType("F:/photos/Img_5202.jpg");
			System.out.println(type);
		}catch(Exception e){}
	}
	
	
	
	
}
