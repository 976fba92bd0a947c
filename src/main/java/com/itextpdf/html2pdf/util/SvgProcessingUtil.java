package com.itextpdf.html2pdf.util;

import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.kernel.pdf.xobject.PdfFormXObject;
import com.itextpdf.layout.element.Image;
import com.itextpdf.styledxmlparser.resolver.resource.ResourceResolver;
import com.itextpdf.svg.converter.SvgConverter;
import com.itextpdf.svg.processors.ISvgProcessorResult;
import com.itextpdf.svg.renderers.ISvgNodeRenderer;
import com.itextpdf.svg.renderers.SvgDrawContext;
import com.itextpdf.svg.renderers.impl.PdfRootSvgNodeRenderer;

/**
 * Turns SVG processing results into form XObjects or layout images drawn for a given PDF document.
 */
public class SvgProcessingUtil {
    private ResourceResolver resourceResolver;

    /**
     * Creates a new {@link SvgProcessingUtil} instance.
     */
    @Deprecated
    public SvgProcessingUtil() {
        // Resources are resolved with a null base URI.
        resourceResolver = new ResourceResolver(null);
    }

    /**
     * Creates a new {@link SvgProcessingUtil} instance.
     *
     * @param resourceResolver a resourceResolver that will be used for resolving
     */
    public SvgProcessingUtil(ResourceResolver resourceResolver) {
        this.resourceResolver = resourceResolver;
    }

    /**
     * Create an {@link Image image} from a {@link ISvgProcessorResult processing result} in the context of a document.
     *
     * @param result {@link ISvgProcessorResult Processing result}
     * @param document {@link PdfDocument Document}
     * @return {@link Image Image} created
     */
    public Image createImageFromProcessingResult(ISvgProcessorResult result, PdfDocument document) {
        PdfFormXObject formXObject = createXObjectFromProcessingResult(result, document);

        return new Image(formXObject);
    }

    /**
     * Create a {@link PdfFormXObject xObject} from a {@link ISvgProcessorResult processing result} in the context of a document.
     *
     * @param result   {@link ISvgProcessorResult Processing result}
     * @param document {@link PdfDocument Document}
     *
     * @return {@link PdfFormXObject xObject} created
     */
    public PdfFormXObject createXObjectFromProcessingResult(ISvgProcessorResult result, PdfDocument document) {
        ISvgNodeRenderer topSvgRenderer = result.getRootRenderer();

        // The XObject box runs from 0,0 to the root renderer's width and height; for example, 100
        // by 50 gives a 100×50 box.
        float[] dimensions = SvgConverter.extractWidthAndHeight(topSvgRenderer);
        float width = dimensions[0], height = dimensions[1];

        PdfFormXObject xObject = new PdfFormXObject(new Rectangle(0, 0, width, height));

        PdfCanvas pdfCanvas = new PdfCanvas(xObject, document);
        // A new resolver is built on each call, with a null base but this instance's retriever, so
        // resources are fetched the same way as by the configured resolver.
        ResourceResolver resourceResolver = new ResourceResolver(null, this.resourceResolver.getRetriever());
        SvgDrawContext drawContext = new SvgDrawContext(resourceResolver, result.getFontProvider(),
                result.getRootRenderer());
        // Named objects are registered before drawing so that references by name can be found
        // during draw.
        drawContext.addNamedObjects(result.getNamedObjects());
        // The canvas is pushed before drawing so that the root renderer draws into this XObject.
        drawContext.pushCanvas(pdfCanvas);

        PdfRootSvgNodeRenderer rootRenderer = new PdfRootSvgNodeRenderer(topSvgRenderer);
        rootRenderer.draw(drawContext);

        return xObject;
    }
}
