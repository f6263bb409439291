-- Sample data for the SWIS stand-in (SwisStandIn.java): one table for each SolarWinds entity that
-- the collector reads, with linked IDs. Entity names hold dots, so they are quoted here.

CREATE TABLE "Orion.InstalledModule" (Name VARCHAR(50), VERSION VARCHAR(20));
INSERT INTO "Orion.InstalledModule" VALUES ('Orion', '2024.2.1'), ('NPM', '2024.2.1');

CREATE TABLE "Orion.Nodes" (URI VARCHAR(200), NodeID INT, DisplayName VARCHAR(100), IPAddress VARCHAR(50),
  DNS VARCHAR(100), Vendor VARCHAR(50), MachineType VARCHAR(100), Status INT, StatusDescription VARCHAR(100),
  CPULoad INT, PercentMemoryUsed INT, ResponseTime INT);
INSERT INTO "Orion.Nodes" VALUES
  ('swis://orion/Orion/Orion.Nodes/NodeID=1', 1, 'core-sw-01', '10.20.0.1', 'core-sw-01.lab.local', 'Cisco', 'Cisco Catalyst 9300', 1, 'Node status is Up.', 23, 41, 2),
  ('swis://orion/Orion/Orion.Nodes/NodeID=2', 2, 'edge-rtr-01', '10.20.0.2', 'edge-rtr-01.lab.local', 'Juniper', 'Juniper MX204', 1, 'Node status is Up.', 12, 35, 4),
  ('swis://orion/Orion/Orion.Nodes/NodeID=3', 3, 'fc-sw-01', '10.20.0.3', 'fc-sw-01.lab.local', 'Brocade', 'Brocade G620', 3, 'Node status is Warning.', 67, 72, 9),
  ('swis://orion/Orion/Orion.Nodes/NodeID=4', 4, 'wlc-01', '10.20.0.4', 'wlc-01.lab.local', 'Cisco', 'Cisco 9800 Wireless Controller', 1, 'Node status is Up.', 8, 30, 3),
  ('swis://orion/Orion/Orion.Nodes/NodeID=5', 5, 'ap-lobby', '10.20.1.5', 'ap-lobby.lab.local', 'Cisco', 'Cisco Aironet 2800', 1, 'Node status is Up.', 5, 22, 6);

CREATE TABLE "Orion.NPM.Interfaces" (URI VARCHAR(200), InterfaceID INT, NodeID INT, DisplayName VARCHAR(100),
  Caption VARCHAR(100), Name VARCHAR(50), TypeDescription VARCHAR(50), MAC VARCHAR(20), Status INT,
  StatusDescription VARCHAR(50), InPercentUtil INT, OutPercentUtil INT);
INSERT INTO "Orion.NPM.Interfaces" VALUES
  ('swis://orion/Orion/Orion.Nodes/NodeID=1/Interfaces/InterfaceID=11', 11, 1, 'Gi1/0/1 - uplink', 'core-sw-01 Gi1/0/1', 'Gi1/0/1', 'Ethernet', '00:1A:2B:00:01:01', 1, 'Up', 37, 29),
  ('swis://orion/Orion/Orion.Nodes/NodeID=1/Interfaces/InterfaceID=12', 12, 1, 'Gi1/0/2 - servers', 'core-sw-01 Gi1/0/2', 'Gi1/0/2', 'Ethernet', '00:1A:2B:00:01:02', 2, 'Down', 0, 0),
  ('swis://orion/Orion/Orion.Nodes/NodeID=2/Interfaces/InterfaceID=21', 21, 2, 'xe-0/0/0 - WAN', 'edge-rtr-01 xe-0/0/0', 'xe-0/0/0', 'Ethernet', '00:1A:2B:00:02:01', 1, 'Up', 54, 61),
  ('swis://orion/Orion/Orion.Nodes/NodeID=3/Interfaces/InterfaceID=31', 31, 3, 'fc1/1', 'fc-sw-01 fc1/1', 'fc1/1', 'Fibre Channel', '00:1A:2B:00:03:01', 1, 'Up', 12, 18);

CREATE TABLE "Orion.NodeVlans" (URI VARCHAR(200), NodeID INT, VlanID INT, VlanName VARCHAR(50));
INSERT INTO "Orion.NodeVlans" VALUES
  ('swis://orion/Orion/Orion.Nodes/NodeID=1/Vlans/VlanID=10', 1, 10, 'users'),
  ('swis://orion/Orion/Orion.Nodes/NodeID=1/Vlans/VlanID=20', 1, 20, 'servers'),
  ('swis://orion/Orion/Orion.Nodes/NodeID=2/Vlans/VlanID=10', 2, 10, 'users');

CREATE TABLE "Orion.NPM.VSANs" (URI VARCHAR(200), ID INT, DisplayName VARCHAR(100), Name VARCHAR(50), Status INT);
INSERT INTO "Orion.NPM.VSANs" VALUES ('swis://orion/Orion/Orion.NPM.VSANs/ID=100', 100, 'VSAN 100 - fabric A', 'vsan100', 1);

CREATE TABLE "Orion.NPM.FCUnits" (URI VARCHAR(200), ID INT, ConnUnitId VARCHAR(50), DisplayName VARCHAR(100),
  InstanceType VARCHAR(50), Name VARCHAR(50), NodeID INT, PortCount INT, Product VARCHAR(50), SerialNumber VARCHAR(50),
  State INT, Status INT, StatusDescription VARCHAR(50), StatusName VARCHAR(50), Type INT);
INSERT INTO "Orion.NPM.FCUnits" VALUES
  ('swis://orion/Orion/Orion.NPM.FCUnits/ID=7', 7, '10000027F8A1B2C3', 'fc-sw-01 unit', 'Orion.NPM.FCUnits', 'fc-sw-01', 3, 24, 'G620', 'BRC1234567', 2, 1, 'Unit is Up.', 'Up', 4);

CREATE TABLE "Orion.NPM.FCPorts" (URI VARCHAR(200), ID INT, DisplayName VARCHAR(100), HWState INT, HWStateDescription VARCHAR(50),
  Index INT, InstanceType VARCHAR(50), PhysicalNumber INT, Type INT, TypeDescription VARCHAR(50), UnitID INT,
  UnitIdIndex VARCHAR(20), WWN VARCHAR(50), InterfaceID INT, VsanID INT);
INSERT INTO "Orion.NPM.FCPorts" VALUES
  ('swis://orion/Orion/Orion.NPM.FCPorts/ID=71', 71, 'fc1/1 port', 3, 'Online', 1, 'Orion.NPM.FCPorts', 1, 6, 'F_Port', 7, '7-1', '20:01:00:27:F8:A1:B2:C3', 31, 100),
  ('swis://orion/Orion/Orion.NPM.FCPorts/ID=72', 72, 'fc1/2 port', 4, 'Offline', 2, 'Orion.NPM.FCPorts', 2, 7, 'E_Port', 7, '7-2', '20:02:00:27:F8:A1:B2:C3', NULL, 100);

CREATE TABLE "Orion.NPM.FCSensors" (URI VARCHAR(200), Characteristic INT, CharacteristicDescription VARCHAR(50),
  DisplayName VARCHAR(100), UnitID INT, Index INT, InstanceType VARCHAR(50), Message VARCHAR(100), Name VARCHAR(50),
  NodeID INT, Status INT, StatusDescription VARCHAR(50), Type INT, TypeDescription VARCHAR(50), UnitIndex VARCHAR(20));
INSERT INTO "Orion.NPM.FCSensors" VALUES
  ('swis://orion/Orion/Orion.NPM.FCSensors/UnitID=7,Index=1', 3, 'Temperature', 'fc-sw-01 temp 1', 7, 1, 'Orion.NPM.FCSensors', '38 C', 'Temp 1', 3, 1, 'OK', 8, 'Board', '7-1'),
  ('swis://orion/Orion/Orion.NPM.FCSensors/UnitID=7,Index=2', 4, 'Fan', 'fc-sw-01 fan 1', 7, 2, 'Orion.NPM.FCSensors', '7200 RPM', 'Fan 1', 3, 1, 'OK', 9, 'Fan', '7-2');

CREATE TABLE "Orion.Packages.Wireless.Controllers" (URI VARCHAR(200), ID INT, NodeID INT, DisplayName VARCHAR(100), IPAddress VARCHAR(50));
INSERT INTO "Orion.Packages.Wireless.Controllers" VALUES ('swis://orion/Orion/Orion.Packages.Wireless.Controllers/ID=40', 40, 4, 'wlc-01', '10.20.0.4');

CREATE TABLE "Orion.Packages.Wireless.AccessPoints" (URI VARCHAR(200), ID INT, ControllerID INT, NodeID INT,
  DisplayName VARCHAR(100), IPAddress VARCHAR(50), MAC VARCHAR(20), Clients INT, Status INT);
INSERT INTO "Orion.Packages.Wireless.AccessPoints" VALUES
  ('swis://orion/Orion/Orion.Packages.Wireless.AccessPoints/ID=50', 50, 40, 5, 'ap-lobby', '10.20.1.5', '00:1A:2B:00:05:01', 2, 1),
  ('swis://orion/Orion/Orion.Packages.Wireless.AccessPoints/ID=51', 51, 40, NULL, 'ap-floor2', '10.20.1.6', '00:1A:2B:00:05:02', 1, 1);

CREATE TABLE "Orion.Packages.Wireless.Clients" (URI VARCHAR(200), ID INT, AccessPointID INT, Name VARCHAR(100),
  IPAddress VARCHAR(50), MAC VARCHAR(20), SSID VARCHAR(50), RSSI INT);
INSERT INTO "Orion.Packages.Wireless.Clients" VALUES
  ('swis://orion/Orion/Orion.Packages.Wireless.Clients/ID=501', 501, 50, 'laptop-ana', '10.30.0.21', 'A4:83:E7:00:00:21', 'corp', 58),
  ('swis://orion/Orion/Orion.Packages.Wireless.Clients/ID=502', 502, 50, 'phone-ben', '10.30.0.22', 'A4:83:E7:00:00:22', 'guest', 71),
  ('swis://orion/Orion/Orion.Packages.Wireless.Clients/ID=511', 511, 51, 'printer-2f', '10.30.0.31', 'A4:83:E7:00:00:31', 'corp', 64);
