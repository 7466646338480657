/*
 * Runs a TensorFlow graph loaded from assets on one bitmap and returns the index of the largest of
 * four output scores. run gets its input from getFloatImage, which scales the bitmap to 512 by 512
 * through getResizedBitmap and spreads each pixel into R, G and B floats. run feeds that array as
 * a 1x512x512x3 tensor, runs and fetches the output node, and passes the scores to getMaxIndex.
 * Both pixel buffers are instance fields that every call overwrites.
 */
package com.meldenix.scanpro.alg;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import java.util.Map;

import org.tensorflow.contrib.android.TensorFlowInferenceInterface;

public class TFModelUtils {

    /*
     *   模型文件 assets
     * */
    private static final String MODEL_NAME = "frozen_graph_text_orient.pb";

    /*
     *   图片输入的图片大小
     * */
    private static final int PIC_WH = 512;

    /*
     *   输入、输出 node 节点名称
     * */
    private static final String INPUT = "input";
    private static final String[] OUTPUT = {"output"};

    /**
     * 成员变量
     */
    private int inputWH=PIC_WH;
    private String inputName=INPUT;
    private String [] outputNames=OUTPUT;
    private TensorFlowInferenceInterface inferenceInterface;
    /**
     * Sized from PIC_WH, not inputWH, so inputWH must stay equal to PIC_WH or getPixels and the
     * feed shape stop matching the buffers.
     */
    private int[] inputIntData = new int[PIC_WH * PIC_WH];
    private float[] inputFloatData = new float[inputIntData.length * 3];


    private Map<Integer,String> dict;



    /*
     *   bitmap to  inputFloatData
     * */
    private float[] getFloatImage(Bitmap bmp) {
        // 缩放到模型输入尺寸后按 RGB 顺序拆分像素
        Bitmap bm = getResizedBitmap(bmp, inputWH, inputWH);
        bm.getPixels(inputIntData, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        for (int i = 0; i < inputIntData.length; i++) {
            int x = inputIntData[i];
            // Channel values stay raw in 0 to 255 with no scaling, and alpha is dropped; for
            // example 0xFF336699 becomes 51, 102, 153.
            inputFloatData[i*3 + 0] = (x >> 16) & 0xFF;
            inputFloatData[i*3 + 1] = (x >> 8) & 0xFF;
            inputFloatData[i*3 + 2] = x & 0xFF;
        }
        return inputFloatData;
    }

    /*
     *   按指定宽高缩放图片，并回收原图
     * */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Each axis is scaled on its own, so aspect ratio is not kept: a 1024x768 source gets 0.5
        // and about 0.667, and both sides end at 512.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
        // The caller's bitmap is recycled here unless it is returned itself, and must not be used
        // afterwards. This applies to the bitmap passed to run as well.
        if (resizedBitmap != bm) {
            bm.recycle();
        }
        return resizedBitmap;
    }

    public TFModelUtils(AssetManager assetManager){
        inferenceInterface = new TensorFlowInferenceInterface(assetManager, MODEL_NAME);
    }

    /** 获取结果数组中最大值的索引 **/
    private int getMaxIndex(float[] result) {
        // Seeding t with result[0] and comparing with >= makes index at least 0 for a non-empty
        // array, and ties go to the later index: {0.1, 0.7, 0.7, 0.2} gives 2.
        float t = result[0];
        int index = -1;
        for (int i = 0; i < result.length; ++i) {
            Log.i("cxc result ", String.valueOf(result[i]));
            if (result[i] >= t) {
                t = result[i];
                index = i;
            }
        }
        return index;
    }

    /** 对图片运行模型推理，返回概率最大的类别索引 **/
    public int run(Bitmap image_bitmap) {
        // feed data
        float[] inputFloatData = getFloatImage(image_bitmap);
        inferenceInterface.feed(inputName, inputFloatData, 1, inputWH, inputWH, 3);

        // run the inference call.
        inferenceInterface.run(outputNames);

        // 对于分类问题，resultArr 为每个类别的预测概率数组，包含 n 个值（n 为总类别数）
        // 获取概率值
        float[] resultArr = {0,0,0,0};
        // The four-slot array fixes how many scores are read, so run returns a value from 0 to 3.
        inferenceInterface.fetch(outputNames[0], resultArr);
        // 获取最大概率值的索引位置
        int result = getMaxIndex(resultArr);
        return result;
    }

}
