/*
 * Writes a Snippet to a file as indented XML through JAXB and reads one back, recording on the
 * loaded object the path it came from. save creates any missing parent directories before it opens
 * the file. load builds its context for Snippet.class and feeds JAXB a StAX reader rather than the
 * raw stream.
 */
package services.implementations.storage;

import config.IConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import models.snippets.Snippet;

import services.contracts.storage.IStorageService;

import utils.Utils;

public class StorageService implements IStorageService {

    private IConfiguration _configuration;

    public StorageService(IConfiguration configuration) {
        _configuration = configuration;
    }

    @Override
    public void save(Snippet snippet, String filePath) throws Exception {
        if (snippet == null) {
            throw new IllegalArgumentException("snippet is null");
        }
        if (filePath == null) {
            throw new IllegalArgumentException("filePath is null");
        }
        File file = new File(filePath);
        // getParent is null for a bare name such as "a.xml", so the directory step is skipped and
        // the file is resolved against the working directory.
        if (file.getParent() != null) {
            Utils.ensureDirectoryExists(file.getParent());
        }

        // FileOutputStream truncates an existing file, and try-with-resources closes the stream
        // even when marshalling throws, which can leave a partly written file.
        try (OutputStream outStream = new FileOutputStream(file)) {
            // The context is built from the runtime class, so a Snippet subclass is written with
            // its own mapped fields.
            JAXBContext context = JAXBContext.newInstance(snippet.getClass());
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(snippet, outStream);
        }
    }

    @Override
    public Snippet load(String filePath) throws Exception {
        if (filePath == null) {
            throw new IllegalArgumentException("filePath is null");
        }
        // The context is fixed to Snippet.class, and the cast below assumes the document's root
        // maps to Snippet.
        JAXBContext context = JAXBContext.newInstance(Snippet.class);
        Unmarshaller unmarshaller = context.createUnmarshaller();
        try (FileInputStream inStream = new FileInputStream(filePath)) {
            // Parse without DTDs or external entities
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            XMLStreamReader reader = xmlInputFactory.createXMLStreamReader(inStream);
            Snippet snippet = (Snippet) unmarshaller.unmarshal(reader);
            // The path is set after unmarshalling, so it replaces any path value stored in the
            // XML.
            snippet.setFilePath(filePath);
            return snippet;
        }
    }
}
