/*
 * Wraps one shared Aliyun OSS client for storing attachments in a single bucket under generated
 * keys. getInstance builds the instance on first use, reading the access key id, secret, bucket
 * name and endpoint from the jf_t_sys_parameters table, and creates the bucket if it does not
 * exist. upload streams a local file under a random key in the current root directory.
 * uploadImgWithWatermark first stamps text onto an image file. download and delete act on keys
 * returned by upload.
 */
package com.fensaro.jointforce.common.sdk;

import com.aliyun.openservices.oss.OSSClient;
import com.aliyun.openservices.oss.model.ObjectMetadata;
import com.chinasofti.ro.bizframework.core.libs.BeanFactory;
import com.chinasofti.ro.bizframework.core.orm.IDAO;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.springframework.util.StringUtils;

/**
 * 描述：阿里云OSS存储代理
 */
public class OSSClientProxy {
	private static OSSClientProxy instance;
	private IDAO dao;
	private String accessKeyId;
	private String accessKeySecret;
	private String bucketName;
	private OSSClient client;
	
	private static final String ACCESS_KEY_ID = "accessKeyId";
	private static final String ACCESS_KEY_SECRET = "accessKeySecret";
	private static final String BUCKETNAME_KEY = "bucketName.attachments";
	private static final String ENDPOINT_KEY = "endpoint";
	/**
	 * Key prefix for uploads; setRootDir changes it on the shared instance, so it affects every
	 * later upload from any caller.
	 */
	private String ROOT_DIR ="users";
	

	private OSSClientProxy() {
		dao = (IDAO) BeanFactory.getBean("dao");
		accessKeyId = initParams(ACCESS_KEY_ID);
		accessKeySecret = initParams(ACCESS_KEY_SECRET);
		bucketName = initParams(BUCKETNAME_KEY);
		
	}
	
	/**
	 * Synchronised so that concurrent first calls create only one instance; the OSS client is
	 * built inside the same lock, after the parameters have been read.
	 */
	public static synchronized OSSClientProxy getInstance() {
		if(instance == null) {
			instance = new OSSClientProxy();
			instance.initOSSClient();
		}
		
		return instance;
	}
	
	private void initOSSClient() {
		client = new OSSClient(initParams(ENDPOINT_KEY), accessKeyId, accessKeySecret);
		
		if(!client.doesBucketExist(bucketName)) {
			client.createBucket(bucketName);
		}
	}

	@SuppressWarnings("unchecked")
	private String initParams(String key) {
		String sql = "SELECT pvalue FROM jf_t_sys_parameters where pkey=?";
		Map<String, String> map = (Map<String, String>) dao.createQuery(sql, new Object[]{key}).first();
		
		return map.get("pvalue");
	}
	/**
	 * 描   述：上传文件
	 * @param file 上传文件对象类
	 * @return Object key
	 */
	public String upload(File file) {
		String key = getKey(file);

        InputStream ins = null;
        try{
            ins = new FileInputStream(file);
            ObjectMetadata meta = new ObjectMetadata();
            meta.setContentLength(file.length());

            client.putObject(bucketName, key, ins, meta);
        }catch(Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }finally {
            try {
                if (ins != null) {
                    ins.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

		return key;
	}

    /**
     * 描述：增加图片水印后上传文件
     */
    public String uploadImgWithWatermark(File file,String content,int fontSize){
        return upload(addWatermark(file,content,fontSize));
    }

    /**
     * 描述：处理图片文件，加入水印
     */
    public static File addWatermark(File file,String c,int fontSize){
        try {
            String path = file.getPath();
            // ImageIO returns null for a format it cannot read; in that case the file is left
            // untouched and still uploaded.
            Image img = ImageIO.read(new File(path));

            if(img!=null){
                int width = img.getWidth(null);
                int height = img.getHeight(null);
                BufferedImage bi = new BufferedImage(width, height,BufferedImage.TYPE_INT_RGB);
                Graphics g = bi.createGraphics();
                g.drawImage(img, 0, 0, width, height, null);
                g.setFont(new Font("TimesRoman", Font.PLAIN, fontSize));
                int i = g.getFontMetrics(g.getFont()).charsWidth(c.toCharArray(), 0, c.length());

                // The text's right edge sits 20 pixels from the right and its baseline 20 pixels
                // above the bottom. With an 800x600 image and text 100 pixels wide, drawing starts
                // at x 680, y 580.
                int x = width - i-20;
                int y = height-20;
                g.drawString(c, x, y);
                g.dispose();
                // The stamped image overwrites the original file in place as JPG, whatever the
                // file's original format or extension.
                FileOutputStream out = new FileOutputStream(path);
                try {
                    ImageIO.write(bi, "JPG", out);
                    out.flush();
                } finally {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new File(file.getPath());
    }
	
	/**
	 * 描   述：下载文件
	 * @param key Object key
	 * @return  InputStream
	 */
	public InputStream download(String key) {
		return client.getObject(bucketName, key).getObjectContent();
	}
	
	/**
	 * 描   述：删除文件
	 * @param key Object key
	 */
	public void delete(String key) {
		client.deleteObject(bucketName, key);
	}

	private String getKey(File file) {
		String ext = StringUtils.getFilenameExtension(file.getPath());
		// Gives keys such as users/<uuid>.png. A path with no extension yields the text null as
		// the suffix, since Spring's getFilenameExtension returns null in that case.
		return ROOT_DIR + "/" + UUID.randomUUID().toString() + "." + ext;
	}

	public void setRootDir(String dir) {
		ROOT_DIR = dir;
	}

}
