// Stand-in for the Alibaba OSS Android SDK: keeps objects as files <root>/<bucket>/<key>, root from -Dscanpro.oss.root.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class OSSClient implements OSS {

    /** System property naming the folder that stands for the object store. */
    public static final String ROOT_PROPERTY = "scanpro.oss.root";

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final ClientConfiguration conf;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new ClientConfiguration() : conf;
    }

    public static File root() {
        return new File(System.getProperty(ROOT_PROPERTY, System.getProperty("java.io.tmpdir") + File.separator + "scanpro-oss"));
    }

    @Override
    public PutObjectResult putObject(PutObjectRequest request) throws ClientException, ServiceException {
        String requestId = newRequestId();
        File target = objectFile(request.getBucketName(), request.getObjectKey(), requestId);
        File source = request.getUploadFilePath() == null ? null : new File(request.getUploadFilePath());
        if (source == null || !source.isFile()) {
            throw new ClientException("upload file not found: " + request.getUploadFilePath());
        }
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new ClientException("cannot create " + dir);
        }
        File part = new File(dir, target.getName() + ".part");
        try (InputStream in = new FileInputStream(source); OutputStream out = Files.newOutputStream(part.toPath())) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            part.delete();
            throw new ClientException("upload failed: " + e.getMessage(), e);
        }
        if (!part.renameTo(target)) {
            target.delete();
            if (!part.renameTo(target)) {
                throw new ClientException("cannot store " + target);
            }
        }
        PutObjectResult result = new PutObjectResult();
        result.setStatusCode(200);
        result.setRequestId(requestId);
        result.setETag(eTag(target));
        return result;
    }

    @Override
    public GetObjectResult getObject(GetObjectRequest request) throws ClientException, ServiceException {
        String requestId = newRequestId();
        File file = objectFile(request.getBucketName(), request.getObjectKey(), requestId);
        if (!file.isFile()) {
            throw new ServiceException(404, "The specified key does not exist.", "NoSuchKey", requestId, host(), request.getObjectKey());
        }
        GetObjectResult result = new GetObjectResult();
        result.setStatusCode(200);
        result.setRequestId(requestId);
        ObjectMetadata metadata = new ObjectMetadata();
        String type = URLConnection.guessContentTypeFromName(file.getName());
        metadata.setContentType(type != null ? type : "application/octet-stream");
        metadata.setContentLength(file.length());
        metadata.setETag(eTag(file));
        result.setMetadata(metadata);
        result.setContentLength(file.length());
        try {
            result.setObjectContent(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new ClientException("cannot read " + file, e);
        }
        return result;
    }

    @Override
    public boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException {
        return objectFile(bucketName, objectKey, newRequestId()).isFile();
    }

    /** The file standing for bucket/key; refuses unsigned clients and keys leaving the bucket. */
    private File objectFile(String bucketName, String objectKey, String requestId) throws ClientException, ServiceException {
        if (credentialProvider == null || credentialProvider.getAccessKeyId() == null || credentialProvider.getAccessKeyId().isEmpty()) {
            throw new ServiceException(403, "The OSS Access Key Id you provided does not exist.", "InvalidAccessKeyId", requestId, host(), "");
        }
        if (bucketName == null || bucketName.isEmpty() || bucketName.contains("/") || bucketName.startsWith(".")) {
            throw new ClientException("invalid bucket name: " + bucketName);
        }
        if (objectKey == null || objectKey.isEmpty() || objectKey.startsWith("/") || objectKey.contains("\\")) {
            throw new ClientException("invalid object key: " + objectKey);
        }
        for (String part : objectKey.split("/")) {
            if (part.equals("..") || part.equals(".")) {
                throw new ClientException("invalid object key: " + objectKey);
            }
        }
        return new File(new File(root(), bucketName), objectKey.replace('/', File.separatorChar));
    }

    private String host() {
        return endpoint == null ? "" : endpoint.replaceFirst("^[a-z]+://", "");
    }

    private static String newRequestId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
    }

    private static String eTag(File file) throws ClientException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md5.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md5.digest()) {
                sb.append(String.format(Locale.ROOT, "%02X", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new ClientException("cannot read " + file, e);
        }
    }
}
