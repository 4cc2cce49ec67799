/*
 * Draws an HVScrollView into one or two bitmaps, writes them as JPEG files on external storage,
 * and builds an A4 PDF from those files with one image per page. createPdf runs the sequence:
 * getBitmapByView draws the view, savePic writes the files and returns their paths, and iText
 * reads each path back as an Image that is scaled to fit and centred on its page. Each page gets a
 * PdfBackground end-of-page event. Two pages are produced only when the drawn content is exactly
 * 7016 pixels tall.
 */
package com.obbefen.pro3200.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.obbefen.pro3200.widget.HVScrollView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PDFUtils {

  private static final String TAG = "PDFUtils";
  
  
  /**
   * The bitmap size is the sum of the heights and the sum of the widths of the direct children;
   * with one child that is its size. An empty view gives a zero dimension, and createBitmap then
   * throws IllegalArgumentException.
   */
  public static Bitmap[] getBitmapByView(HVScrollView scrollView) {
    int h = 0;
    int w= 0;
    for (int i = 0; i < scrollView.getChildCount(); i++) {
      h += scrollView.getChildAt(i).getHeight();
      w += scrollView.getChildAt(i).getWidth();
      
    }
    LogUtils.d(TAG, "------------------->h="+h);
    Bitmap bitmap = Bitmap
        .createBitmap(w, h,
            Bitmap.Config.RGB_565);
    scrollView.draw(new Canvas(bitmap));
    // At exactly 7016 rows the bitmap is split into two halves of 3508 rows, covering rows 0 to
    // 3507 and 3508 to 7015. Any other height returns the whole bitmap as one element.
    if(h==7016){
       Bitmap[] b = new Bitmap[2];
       b[0]=Bitmap.createBitmap(bitmap, 0, 0, w, h/2);
       b[1]=Bitmap.createBitmap(bitmap, 0, h/2, w, h/2);
       return b;
    }
    return new Bitmap[]{bitmap};
  }

  /**
   * Writes each bitmap as a JPEG at quality 90 into the image folder of external storage, named by time to the second
   * plus the index suffix "0" or "1". Two calls in the same second overwrite the same files. Write
   * errors are only printed, and the paths are returned either way. Any array length other than 2
   * writes only bit[0].
   */
  public static String[] savePic(Bitmap[] bit) {
    String fileName;
    File file;
    SimpleDateFormat sf = new SimpleDateFormat(
        "yyyy-MM-dd_HH-mm-ss", Locale.US);
    // mkdir creates only the last directory level, and its result is not checked. A failed write
    // then shows up only as a printed stack trace.
    file = new File(Environment.getExternalStorageDirectory(), "image");
    if (!file.isDirectory()) {
      try {
        file.mkdir();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    if(bit.length==2){
      String[] fn = new String[2];
    fn[0] = file + "/" + sf.format(new Date()) +"0"
        + ".jpeg";
    fileName = fn[0];
    FileOutputStream fos = null;
     try {
         fos = new FileOutputStream(fileName);
         if (null != fos) {
             // A null bit[0] throws NullPointerException, which is not caught here.
             bit[0].compress(Bitmap.CompressFormat.JPEG, 90, fos);
             fos.flush();
             fos.close();
         }
     } catch (FileNotFoundException e) {
       e.printStackTrace();
     }catch (IOException e) {
      e.printStackTrace();
    }
     // The time is formatted again here, so if the second ticks over between the two writes, the
     // two names carry different timestamps.
     fn[1] = file + "/" + sf.format(new Date()) +"1"
             + ".jpeg";
     fileName = fn[1];
         FileOutputStream fos1 = null;
          try {
              fos1 = new FileOutputStream(fileName);
              if (null != fos1) {
                  bit[1].compress(Bitmap.CompressFormat.JPEG, 90, fos1);
                  fos1.flush();
                  fos1.close();
              }
          } catch (FileNotFoundException e) {
            e.printStackTrace();
          }catch (IOException e) {
           e.printStackTrace();
         }
     return fn;
    }else{
      String[] fn = new String[1];
      fn[0] = file + "/" + sf.format(new Date()) +"0"
              + ".jpeg";
          fileName = fn[0];
          FileOutputStream fos = null;
           try {
               fos = new FileOutputStream(fileName);
               if (null != fos) {
                   bit[0].compress(Bitmap.CompressFormat.JPEG, 90, fos);
                   fos.flush();
                   fos.close();
               }
           } catch (FileNotFoundException e) {
             e.printStackTrace();
           }catch (IOException e) {
            e.printStackTrace();
          }
      return fn;
    }
    
  }

  /**
   * The JPEG files stay on external storage after the PDF is written. The output stream is closed
   * in finally even when iText throws. IOException from opening the path or reading the images,
   * and DocumentException, reach the caller.
   */
  public static void createPdf(String path,
      HVScrollView scrollView )
      throws IOException, DocumentException {
    Bitmap[] bitmaps = getBitmapByView(scrollView);
    String[] S =savePic(bitmaps);
    // The number of saved paths decides the page count: two paths give two pages, one path gives
    // one page.
    if(S.length==2){
      Document document = new Document();
      FileOutputStream out = new FileOutputStream(path);
      try {
      PdfWriter writer =PdfWriter.getInstance(document, out);
      writer.setPageEvent(new PdfBackground());
      document.open();
      // In iText, newPage on a page with no content adds no blank page.
      document.newPage();
      Image image1 = Image.getInstance(S[0]);
      // scaleToFit keeps the aspect ratio within the default A4 size of 595 x 842 points. For
      // example, a 1240 x 3508 half scales by 842/3508 ≈ 0.24 to about 298 x 842, and the offsets
      // place it at x ≈ 149, y = 0.
      image1.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
      image1.setAbsolutePosition((PageSize.A4.getWidth()-image1.getScaledWidth())/2,(PageSize.A4.getHeight()-image1.getScaledHeight())/2);  
      document.add(image1);
      document.newPage();
  
      Image image2 = Image.getInstance(S[1]);
      image2.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
      image2.setAbsolutePosition((PageSize.A4.getWidth()-image2.getScaledWidth())/2,(PageSize.A4.getHeight()-image2.getScaledHeight())/2);  
      document.add(image2);

      document.close();
      } finally {
        out.close();
      }
    }else{
      Document document = new Document();
      FileOutputStream out = new FileOutputStream(path);
      try {
      PdfWriter writer =PdfWriter.getInstance(document, out);
      writer.setPageEvent(new PdfBackground());
      document.open();
      document.newPage();
      // Only S[0] is used on this path.
      Image image1 = Image.getInstance(S[0]);
      image1.scaleToFit(PageSize.A4.getWidth(), PageSize.A4.getHeight());
      image1.setAbsolutePosition((PageSize.A4.getWidth()-image1.getScaledWidth())/2,(PageSize.A4.getHeight()-image1.getScaledHeight())/2);  
      document.add(image1);
      
      document.close();
      } finally {
        out.close();
      }
    }
  }
  /**
   * At the end of each page, hands the page rectangle, set up with a white zero-width box border,
   * to the direct-content canvas.
   */
  public static class PdfBackground extends PdfPageEventHelper {
    @Override
    public void onEndPage(PdfWriter writer, Document document) {

        PdfContentByte canvas = writer.getDirectContent();
        Rectangle rect = document.getPageSize();
        rect.setBorder(Rectangle.BOX);
        rect.setBorderWidth(0f);
        rect.setBorderColor(BaseColor.WHITE);
        rect.setUseVariableBorders(true);
        canvas.rectangle(rect);
    }
}
  
  

  

}
