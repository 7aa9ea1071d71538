package com.fensaro.jointforce.common.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 根据流或指定文件的文件头判断文件类型
 */
public final class FileTypeJudge {
	
	/**
	 * 文件头(十六进制)与文件类型的对应关系
	 * 常见文件头：
	 * JPEG：FFD8FF
	 * PNG：89504E47
	 * GIF：47494638
	 * PDF：255044462D312E
	 * ZIP：504B0304
	 * RAR：52617221
	 * TIFF：49492A00
	 * Windows Bitmap：424D
	 * 
	 */
	public static Map<String, String> fileType = null;
    
	
	static {
		fileType = new HashMap<String, String>();
		fileType.put("FFD8FF", "JPG");
		fileType.put("89504E47", "PNG");
		fileType.put("47494638", "GIF");
		fileType.put("255044462D312E", "PDF");
		fileType.put("504B0304", "ZIP");
		fileType.put("52617221", "RAR");
		fileType.put("49492A00", "TIFF");
		fileType.put("424D", "BMP");
	}
	
	/**
	 * 根据指定文件来获取文件类型(JPG,PNG,GIF,PDF,ZIP,RAR,TIFF,BMP)
	 * @param file  指定的文件对象
	 * @return 返回文件类型【若返回 null 则代表该文件的类型不在 fileType中】
	 * @throws IOException 在获取文件头过程中  可能抛出IO异常
	 */
	public static String getType(File file) throws IOException{
		 String fileHead = getFileHead(file);                              //根据指定文件获取其文件头【前28个字节】
		 return getTypeByHead(fileHead);
	}
	
	/**
	 * 根据指定文件的文件目录获取文件类型
	 * @param filePath 指定文件的文件目录
	 * @return  返回文件类型
	 * @throws IOException 在获取文件头过程中  可能抛出IO异常
	 */
	public static String getType(String filePath) throws IOException{
		File file = new File(filePath);
		return getType(file);
	}
		
	public static String getType(InputStream is, boolean autoClose) throws IOException{
		String head = getFileHead(is, autoClose);
		return getTypeByHead(head);
	}
	
	/**
	 * 将字节数组转换成十六进制字符串
	 * @param src
	 * @return 返回字节数组转换后的十六进制字符串
	 */
    private static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 根据指定文件获取其文件头
     * @param filePath 指定文件的文件目录
     * @return 返回该文件的文件头【前28个字节】
     * @throws IOException 在获取文件头过程中  可能抛出IO异常
     */
    private static String getFileHead(File filePath) throws IOException{
		InputStream inputStream = new FileInputStream(filePath);  //根据指定文件的文件目录创建文件输入字节流，用于读入文件流
		return getFileHead(inputStream, true);
	}
	
	/**
     * 根据输入流获取其文件头
     * @param inputStream 输入流
     * @param autoClose 读取后是否关闭该输入流
     * @return 返回该流的文件头【前28个字节】
     * @throws IOException 在获取文件头过程中  可能抛出IO异常
     */
	private static String getFileHead(InputStream inputStream, boolean autoClose) throws IOException {
		byte[] b = new byte[28];            //存贮读取到的文件头
		try{
			inputStream.read(b, 0, 28);                       //将文件输入流读取到字节数组中
		}finally{
			if(null != inputStream && autoClose){
				inputStream.close();
			}                 //读取字节后关闭该输入流 
		}
		return FileTypeJudge.bytesToHexString(b);                  //将字节数组转换成16进制字符串形式
	}
	
	/**
	 * 根据文件头获取指定文件类型(JPG,PNG,GIF,PDF,ZIP,RAR,TIFF,BMP)
	 * @param fileHead  用于取文件类型的文件头
	 * @return 返回文件类型【若返回 null 则代表该文件的类型不在 fileType中】
	 */
	private static String getTypeByHead(String fileHead){
		if(fileHead == null || fileHead.length() == 0){
			return null;
		}
		fileHead = fileHead.toUpperCase();
		Iterator<String> iterCode = fileType.keySet().iterator();
		while(iterCode.hasNext()){
			String code = iterCode.next();
			if(fileHead.startsWith(code)){
				return fileType.get(code);
			}
		}
		return null;
	}
}
